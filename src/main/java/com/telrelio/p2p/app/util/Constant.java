/*
 * Shared constants for the app: string keys, request codes, network status codes, user-facing
 * toast texts, storage paths, tab titles, push types and gesture point states. Nearly all members
 * are compile-time constants. The storage paths are built once, when the class is first loaded.
 * The few non-final static fields are app-wide mutable state: any class that writes one changes
 * the value seen by every reader in the same process.
 */
package com.telrelio.p2p.app.util;

import android.os.Environment;

/**
 * 常量类
 */
public class Constant {
	/**
	 * String keys, compared by content, so two keys with the same text would address the same
	 * entry.
	 */
	public static final String FIRST_RUN = "first_run";// 是否第一次启动
	public static final String FIRST_PWD = "first_pwd";
	public static final String COOKIE_USER = "cookie_user";
	public static final String USER_TOKEN = "user_token";
	public static final String BORROW_FLAG = "borrow_flag";// 跳转到充值界面的是那个界面
	/**
	 * Numeric ids for the personal-centre entries, numbered upward from 1.
	 */
	public static final int MINE_ID_REMITTANCE_PLAN = 1;// 我的汇款计划
	public static final int MINE_ID_INVESTMENT_PROJECTS = 2;// 投资项目
	public static final int MINE_ID_EXCHANGE_RECORDS = 3;// 交易记录
	public static final int MINE_ID_HK_PLAN = 4;// 还款计划
	public static final int MINE_ID_BORROW_PROJECTS = 5;// 借款项目
	public static final int MINE_ID_APPLEY_ZQD = 6;// 申请债券订
	public static final int MINE_ID_ASSETS = 7;// 个人资产
	public static final int MINE_ID_TX = 8;// 我要提现
	public static final int MINE_ID_RECHARGE = 9;// 我要充值
	public static final int MINE_ID_ACCOUNTSECURITY = 10;// 帐号安全
	public static final int UPDATE_PWD_OTHER = 11;// 设置交易密码 || 修改登陆密码
	public static final int MINE_ID_TYJ = 11;// 体验金
	public static final int MINE_ID_AUTOTENDER = 12;// 自动投标
	public static final String ID = "id";

	public static final String MINE_MODULE = "mine_module";// 我的模块标记
	// 请求权限相关
	public final static int REQUEST_CODE = 3002;// 第一次跳转界面
	public final static int REQUEST_CODE_MINE = 3003;// 个人中心权限设置
	public final static int REQUEST_CODE_MSG = 3004;// 消息中心权限设置
	public final static int REQUEST_CODE_REPAYMENTPLAN = 3005;
	public final static int REQUEST_CODE_ACCOUNTINFO = 3006;// 个人资料
	// 网络请求状态码
	public static final int NOT_NETWORK = 101;// 没有网络
	public static final int NET_DATA_SUCCESS = 102;// 可以操作数据
	public static final int NET_REQUEST_FAIL = 103;// 网络请求失败
	public static final int NET_LOAD_FINISH_DATA_SUCCESS = 104;// 网络请求成功，数据请求完毕
	public static final int HAVE_NETWORK = 105;// 有网络
	public static final int SERVER_ERROR = 106;// 服务器异常
	public static final int NET_WORK_TIME_OUT = 107;// 网络超时
	public static final int NO_DATA_PAGE = 108;
	public static final int NET_WORK_SERVER_ERROR = 109;// 网络服务器异常
	public static final int NET_TOKEN_ERROR = 1001;// token错误
	public static final int NET_BID_EXISTED = 1121;// 标已存在
	public static final int NET_CASH_WITHDRAWAL = 8003;// 体现错误

	// Toast提示
	public static final String SETTING_TRADEPWD = "请先设置交易密码";
	public static final String DATA_LOAD_FINISH = "数据加载完毕";
	public static final String LOADING = "努力加载中...";
	public static final String TOAST_REQUEST_NOWORK = "当前网络不可用，请检查网络设置";
	public static final String TOAST_REQUEST_NODATA = "服务器返回异常";
	public static final String TOAST_REQUEST_SERVER_ERROR = "网络异常，请稍后重试";
	public static final String TOAST_REQUEST_TIMEOUT = "网络连接超时，稍候再试";
	public static final String TOAST_NO_EMERGENCY_PERSON = "为确保您的账户安全，请设置紧急联系人";
	public static final String TOAST_NO_EMAIL = "您尚未进行邮箱认证，现在要进行邮箱认证吗？";
	public static final String TOAST_NO_REALNAME = "您尚未进行实名认证，现在要进行实名认证吗？";
	public static final String TOAST_LOADING = "请稍候";
	public static final String TOAST_PARAMS_ERROR = "参数错误，请重试";
	// 数据库和文件名
	public static final String DATABASE_NAME = "";
	public static final String MD5_KEY = "";
	/**
	 * Evaluated during class initialisation by calling Environment.getExternalStorageDirectory(),
	 * so the root is fixed for the rest of the process.
	 */
	public static final String FILE_APP_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/com.telrelio.p2p.app";
	/**
	 * Each subfolder path ends with "/", so a file name is appended directly; for example,
	 * FILE_LOG_ERROR + "a.txt" gives FILE_APP_ROOT + "/log/a.txt".
	 */
	public static final String FILE_LOG_ERROR = FILE_APP_ROOT + "/log/";
	public static final String FILE_DOWNLOAD = FILE_APP_ROOT + "/download/";
	public static final String FILE_IMAGE = FILE_APP_ROOT + "/image/";
	public static final String SHARE_URL = "https://www.lendapp.example/?&";// 分享的url
	public static final String SHARE_TEXT = "预期年化收益率10%-18%，1天-60个月,任意出借。";

	/**
	 * Not final, so these two values can be replaced at runtime for every caller.
	 */
	public static String qTypeApi = "api";
	public static String qTypeWeb = "web";
	public static final String appType = "android";
	public static final String appVersion = "2.26";

	/**
	 * Global mutable flag that starts as true; it is not volatile, and nothing here synchronises
	 * access to it.
	 */
	public static boolean ISUPDATE_FRAGMENT = true;// 是否刷新mainfragment

	/**
	 * Global mutable flag that starts as false.
	 */
	public static boolean mboolean_recharge = false;// 返回界面

	// 标题栏viewpager的选项卡
	public final static String[] FINANCE_MAIN_VIEWPAGE_TITLES = new String[] {
			"推荐", "抵押标", "债权贷" };
	public final static String[] MESSAGE_CENTER_MAIN_VIEWPAGE_TITLES = new String[] {
			"系统消息", "个人消息" };
	public final static String[] INVESTMENT_PROJECT_VIEWPAGE_TITLES = new String[] {
			"回收中", "投标中", "已结清" };
	public final static String[] LOAN_PROJECT_VIEWPAGE_TITLES = new String[] {
			"募集中", "还款中", "已结清" };
	public final static String[] FORGOT_PASSWORD_VIEWPAGE_TITLES = new String[] {
			"手机找回", "邮箱找回" };
	public final static String[] ASSETS_MAIN_VIEWPAGE_TITLES = new String[] {
			"总览", "收入/支出", "待收/待还", "出借/借款" };
	public static final String RECOMMEND_LIST = "recommend";// 推荐列表
	public static final String RECOMMEND_BANNER = "recommendbanner";// 推荐banner
	// ---------访问后台请求关键字
	public static final String FROM_ACCOUNTINFO_TO_FORGETGPWD_TO_SKIP = "from_accountinfo_to_forgetgpwd_to_skip";// 个人资料设置修改登陆密码界面到忘记手势密码界面进行跳转到修改登陆密码
	public static final String FROM_PERSONFRAGMENT_TO_LOGIN_TO_GESTURE = "from_personfragment_to_login_to_gesture";// 个人中心登录进手势密码
	public static final String FROM_REPAYMENT_TO_RECHARGE = "from_repayment_to_recharge";// repayment界面到充值界面的那个界面
	/**
	 * These are the string "false", not booleans; Boolean.parseBoolean on either one yields false.
	 */
	public static final String MSG_VIBRATION = "false";// 推送消息开启震动
	public static final String MSG_VOICE = "false";// 推送消息开启声音
	public static final String PUSH_VIRBATION = "viration";// 推送震动
	public static final String PUSH_VOICE = "voice";// 推送声音

	public static final String BANNER_URL = "mWebViewUrl";// 标记banner图点开的Html5的链接地址
	public static final String BANNER_DEFAULT_URL = "https://www.lendapp.example/";// 标记banner图点开没有传递过来的链接地址
	public static final String PUSH = "push";// 跟Html5的通信
	public static final String GESTURE_TYPE = "gesture_type";// 手势密码类型
	public static final String GESTURE_PASSWORD = "gesture_password";// 设置手势密码
	public static final String GESTURE_INPUT = "gesture_input";// 输入手势密码
	public static final String GESTURE_PASSWORD_ERROR = "gesture_password_error";
	public static final String GESTURE_OTHER_LOGIN = "gesture_other_login";// 手势登录的跳转
	public static final String FORGET_GESTURE_PASSWORD = "forget_gesture_password";
	public static final String FORGET_REPEAT_GESTURE_PASSWORD = "forget_repeat_gesture_password";// 忘记手势密码再次设置手势密码的跳转
	public static final String GESTURE_OTHER_LOGIN_VERIFY_GESTURE = "gesture_other_login_verify_gesture";// 手势登录的跳转
	/**
	 * Gesture point states 0, 1 and 2 are distinct ints that can be used as switch cases.
	 */
	public static final int POINT_STATE_NORMAL = 0;
	public static final int POINT_STATE_SELECTED = 1;
	public static final int POINT_STATE_WRONG = 2;
	public static final String USER = "user";
	public static final String USER_ID = "user_id";// 用户ID
	public static final String USER_NAME = "keywords";// 用户名
	public static final String BANK_LIST = "banklist";// 银行卡列表
	public static final String MORTGAGE_LIST = "mortgage";// 抵押标的
	public static final String PERSONAL_MESSAGE_LIST = "personalmessage";// 个人消息
	public static final String PERSONAL_MESSAGE_ISFIRST = "personalmessage_isfirst";
	public static final String SYSTEM_MESSAGE_LIST = "systemmessage";// 系统消息
	public static final String SYSTEM_MESSAGE_ISFIRST = "systemmessage_isfirst";
	public static final String BILL_ISFIRST = "bill_isfirst";
	public static final String DEBT_ISFIRST = "debt_isfirst";

	public static final String STATUS_LOAN = "loan";// 募标集中
	public static final String STATUS_REPAY = "repay";// 还款中
	public static final String STATUS_FULL = "full";// 已结清
	public static final String STATUS_FIRST = "first";// 首次
	public static final String UNIXTIME = "unixTime";// 注册时间
	public static final String BORROW_NID = "borrow_nid";// 借款nid
	public static final String IS_REFRESH_ACCOUNTINFO = "is_refresh_accountinfo";// 个人资料界面是否刷新
	public static final String IS_REFRESH_REPAYMENTPLAN = "is_refresh_repaymentplan";// 还款计划是否刷新
	public static final String IS_REFRESH_PERSONFRAGMENT = "is_refresh_personfragment";
	public static final String PUSH_BACKHANDLER = "push_handler";// 推送通知点击事件的handler
	/**
	 * Push types are strings "0" to "4", so they must be compared with equals(), not ==.
	 */
	public static final String PUSH_TYPE_PREPUB = "0";// 推送类型,未发布
	public static final String PUSH_TYPE_PUBLIC = "1";// 推送类型,已发布
	public static final String PUSH_TYPE_NEWBORROW = "2";// 推送类型，新标
	public static final String PUSH_TYPE_ACTIVITY = "3";// 推送类型，活动
	public static final String PUSH_TYPE_UPDATE = "4";// 推送类型, 版本更新消息
	// 用户名和密码
	public static final String PASSWORD = "password";// 登录密码的通用key,只针对针对登录界面
	public static final String LOGIN_PASSWORD_PHONE = "phone";
	public static final String LOGIN_PASSWORD_TYPE = "type";// 登录成功后是以用户名登录，手机号登录还是邮箱登录
	public static final String MY_REPEAT_LOGIN = "repeat_login";// 重复登录
	public static final String HANDPWD_SWITCH = "handpwd_switch";// 手势密码开关
	public static final String BANK_PIC = "bank_pic";// 银行卡背景图片
	public static final String APPSTART_IMG = "appstart_img";// appstart界面图片
	public static final String PHOTO_URL = "photourl";// 头像图片
	public static final String TOTAL_PROGRESS = "total_progress";// 总进度
	public static final String REPAY_TOTAL_WAIT = "repay_total_wait";// 总待还
	public static final String REOVER_TOTAL_WAIT = "reover_total_wait";// 总待收
	// 在线咨询的进行参数传递
	public static final String ARTICLE_ID = "article_id";
	// 更新相关
	public static final String IS_UPDATE = "is_update";// 是否更新
	public static final String UPDATE_TITLE = "updateTitle";// 更新标题
	public static final String UPDATE_CONTENT = "updateContent";// 更新内容
	public static final String UPDATE_PLAN = "updatePlan";// 更新进度
	public static final String UPDATE_HIDE = "updateHide";// 是否取消
	public static final String UPDATE_URL = "url";// 更新路径

	public static final String REGEISTER_REFRESH_FRAGMENT = "refreshFragment";
	public static final String REGEISTER_REFRESH_MINEFRAGMENT = "refreshMineFragment";
	public static final String REGEISTER_REFRESH_FINANCINGFRAGMENT = "refreshFinancingFragment";
	public static final String PHONE_EMAIL = "phoneemail";
	public static final String PASSWORD_MANAGEMENT_PWD_TYPE = "pwd_type";// 密码类型，登录密码或支付密码
	public static final String PASSWORD_MANAGEMENT_LOGIN_PWD = "loginpwd";// 登录密码
	public static final String PASSWORD_MANAGEMENT_PAY_PWD = "paypwd";// 支付密码
	public static final String DAY = "day";// 绑定卡片的时传递的参数，传标的期限
	public static final String MONTH = "month";
	public static final String REQUEST_STATUE_CODE = "flag";// 请求网络的code
	public static final String MYMAINBEAN = "myMainBean";// 首页的bean
	public static final String REQUEST_LIST = "list";
	public static final String REQUEST_OBJECT_BEAN = "bean";// 更新用户界面的时候传递的bean
	public static final String RECHARGE_BANK_CARD = "recharge_bank_card";// 充值时候的参数
	/**
	 * These three key names are not final and can be reassigned at runtime.
	 */
	public static String FIRST_ERROR_COUNT = "first_error_count";// 首次时，用户输入错误的手势密码总次数
	public static String ERRORCOUNT = "errorcount";// 错误输入手势密码的计数
	public static String CURRENTDAY_DATE = "currentday_date";// 错误输入手势密码计数的当天日期
	public static final String ACCOUNT_INFO_PAYPASSWORD = "paypassword";// 当前用户是否设置了支付密码
	// 首页
	public static final String IS_SHOW_GUDIE = "is_show_gudie";// 判断首次使用是否显示引导界面
	public static final String FIRST_INSTALL = "FirstInstall";// 判断首次安装显示新手指引
	/**
	 * Not final; the value written here replaces it for the whole process.
	 */
	public static String JGPUSH_ID = "";// 极光推送的标记
	public static final String PAYMENTPLANLISTBEANS = "PaymentPlanListBean";// 全部计划listbean
	public static final String SWITCHBTN_CHECKSTATE = "switchbtn_checkstate";// 记录开关的状态
	/**
	 * Keys for the background and foreground times, which are a pair of values read together for
	 * the unlock decision.
	 */
	public static final String APP_ON_BACKGROUND_TIME = "app_on_background_time";// 记录应用app在后台完全时间，试用于解锁
	public static final String APP_ON_FOREGROUND_TIME = "app_on_foreground_time";// 记录返回应用的时间，用于判断是否需要解锁

}
