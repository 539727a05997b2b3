/*
 * Holds the app's server paths as string constants and keeps a small key-value store in a private
 * properties file. Callers get the single instance through getAppConfig, and the Context it stores
 * is what every file operation uses to find its directory. Each read opens and parses the whole
 * file. Each write first reads the file, changes the map in memory, then writes the full map to a
 * temporary file and renames it over the real one. Errors are swallowed, so a missing or
 * unreadable file reads as empty.
 */
package com.telrelio.p2p.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

    /**
     * Used twice: as the name passed to getDir, which on Android returns a private directory
     * (created when absent, with the platform's app_ prefix), and as the file name inside that
     * directory, so the store lives at app_config/config.
     */
    private final static String APP_CONFIG = "config";

    /**
     * A key name rather than a server path: it has no slash and no trailing '?'.
     */
    public final static String CONF_APP_UNIQUEID = "APP_UNIQUEID";

    // 基础地址
    public final static String BASE_URL = System.getProperty("p2p.base.url", "https://app.p2plender.example/");

    // 基础图片地址
    public final static String BASE_PIC_URL = "http://image.p2plender.example/";
    /**
     * 获取启动页的图片
     */
    public final static String START_PAGE_IMG_URL = "banner/intro/?";
    /**
     * 客服电话号码
     */
    public final static String PHONE_NUM = "4000000000";
    /**
     * 首页轮播图地址
     */
    public final static String INDEX_IMG_URL = "banner/index/?";
    /**
     * 软件更新
     */
    public final static String APPSOFTUPDATE = "appSoftUpdate.php";
    /**
     * 获取用户的相关信息地址
     */
    public final static String USERS_RETURNPHONE = "users/returnphone/?";

    /**
     * 注册第一步地址
     */
    public final static String USERS_REGSTEP1 = "users/regstep1/?";

    /**
     * 注册第二步地址
     */
    public final static String USERS_REGSTEP2 = "users/regstep2/?";

    /**
     * 用户校验手机验证码地址
     */
    public final static String USER_CHECK_SMSCODE = "users/checkSmsCode/?";

    /**
     * 该地址添加用户提交的邮箱
     */
    public final static String USER_SUB_EMAIL = "users/subEmail?";

    /**
     * 登录地址
     */
    public final static String LOGIN_URL = "users/login/?";
    /**
     * 客户端token记录
     */
    public final static String USERS_CLIENTOKENLOG = "users/clienTokenLog/?";

    /**
     * 获取短信邮箱的验证码地址(不需要用户的token)
     */
    public final static String USERS_GETAUTHCODE = "users/getAuthCode/?";

    /**
     * 项目列表
     */
    public final static String EXPERIENC_BORROW_UP = "borrow/up/";

    /**
     * 新手标
     */
    public final static String EXPERIENC_TENDER = "experience/tender/?";

    /**
     * 新手标投资记录
     */
    public final static String EXPERIENC_ITEM = "experience/item/?";
    /**
     * 规则详情
     */
    public final static String EXPERIENCE_WEBRULE = "experience/webrule/?";
    /**
     * 新手标是否可以投标
     */
    public final static String EXPERIENCE_ISGOEXPTENDER = "experience/isGoExpTender/?";
    /**
     * 新手标收益说明
     */
    public final static String EXPERIENCE_PROFITCHECK = "experience/profitcheck/?";
    /**
     * 新手标收益确认
     */
    public final static String EXPERIENCE_GETPROFIT = "experience/getprofit/?";
    /**
     * 新手标  收益列表
     */
    public final static String EXPERIENCE_PROFITLIST = "experience/profitlist/?";
    /**
     *  新手标   标设置
     */
    public final static String EXPERIENC_UPSETTING = "experience/upSetting/?";
    /**
     * 新手标  中心
     */
    public final static String EXPERIENCE_CENTER = "experience/center/?";


    /**
     * 借款列表的详情
     */
    public final static String PROJECT_DETAILS_URL = "borrow/content/?";

    /**
     * 推荐的标的地址
     */
    public final static String RECOMMENDED_STANDARD_URL = "borrow/recommend/?";

    /**
     * 标的投标初始化
     */
    public final static String TENDER_URL = "tender/prefill/?";

    /**
     * 自动投标
     */
    public final static String BORROWAUTO_INDEX = "borrowauto/index/?";
    /**
     * 信用贷
     */
    public final static String CREDIT_LOAN_URL = "borrow/worth/?";
    /**
     * 抵押贷
     */
    public final static String MORTGAGE_URL = "borrow/pawn/?";

    /**
     * 信用贷和抵押贷款的详细介绍借款信息页面
     */
    public final static String LOAN_INFO_URL = "webborrow/detail/?";
    /**
     * 还款记录
     */
    public final static String REPAYMENT_LIST_URL = "webborrow/repayrecord/?";
    /**
     * 投标统计
     */
    public final static String Tender_RECORD_URL = "webborrow/tenderrecord/?";

    /**
     * 筛选的标地址
     */
    public final static String SCREENING_URL = "borrow/search/?";
    /**
     * 投标操作
     */
    public final static String TENDER_EXECUTE_URL = "tender/execute/?";
    /**
     * 自动投标和 预期收益
     */

    public final static String TENDER_INCOME_URL = "tender/income/?";

    /**
     * 版本更新
     */
    public final static String MORE_UPDATE_VERSION = "version/check/?";

    /**
     * 账户
     */
    public final static String MY_ACCOUNT_MAIN = "account/index/?";

    /**
     * 交易记录
     */
    public final static String MY_ACCOUNT_TRANSACTION_RECORDS_URL = "account/log/?";

    /**
     * 我的账户中 借款的信息
     */
    public final static String MY_ACCOUNT_BORROWING_URL = "webaccount/worthdetail/?";

    /**
     * 累计投资，统计的图(颜色饼形图)
     */
    public final static String ASSETS_TOTAL_BING = "chart/stat_bing/?";
    /*
        累计投资，统计的图（收益曲线图）
     */
    public final static String ASSETS_TOTAL_ZHE = "chart/stat_zhe/?";
    /**
     * 投标记录的 详情
     */
    public final static String MY_ACCOUNT_INVESTMENT_RECORVERY_WEBURL = "webaccount/tenderdetail/?";
    /**
     * 进行中的
     */
    public final static String MY_ACCOUNT_INVESTMENT_BIDDING = "tender/now/?";
    /**
     * 回收中的
     */
    public final static String MY_ACCOUNT_INVESTMENT_RECORVERY = "tender/recover/?";
    /**
     * 已结清的
     */
    public final static String MY_ACCOUNT_INVESTMENT_CLEARED = "tender/over/?";
    /**
     * 账户资产详情
     */
    public final static String ASSETS_WEB_URL = "webaccount/statistics/?";
    /**
     * 回款计划
     */
    public final static String MY_ACCOUNT_INVESTMENT_PAYMENTPLAN = "tender/wait/?";
    /**
     * 回款计划详细
     */
    public final static String MY_ACCOUNT_INVESTMENT_PAYMENTPLAN_DETAILS = "tender/waitlist/?";
    /**
     * 保障记录——充值记录
     */
    public final static String MY_ACCOUNT_RECHARGE = "recharge/approve/?";
    /**
     * 保障记录——提现详情
     */
    public final static String MY_ACCOUNT_WITHDRAWAL__INFO = "cash/dealcash/?";
    /**
     * 保障记录——提现    手机验证码
     */
    public final static String MY_ACCOUNT_WITHDRAWAL_SENDPHONESMS_INFO = "cash/sendphonesms/?";

    /**
     * 保障记录——提现    取现金额和余额
     */
    public final static String MY_ACCOUNT_WITHDRAWAL_CASHABLE_INFO = "cash/cashable/?";


    /**
     * 保障记录——提现    提现的手续费
     */
    public final static String MY_ACCOUNT_WITHDRAWAL_CASHFEE_INFO = "cash/cashfee/?";
    /**
     * 保障记录——提现    提现绑定的银行卡信息
     */
    public final static String MY_ACCOUNT_WITHDRAWAL_BOUNDCARD_INFO = "cash/boundcard/?";
    /**
     * 帐户  充值实名信息
     */
    public final static String MY_ACCOUNT_RECHARGE_INFO = "recharge/realname/?";

    /**
     * 帐户  充值--提交银行卡与金额
     */
    public final static String MY_ACCOUNT_RECHARGE_BANK_CARD = "recharge/boundcard/?";

    /**
     * 帐户  充值--银行卡列表
     */
    public final static String MY_ACCOUNT_RECHARGE_BANKLIST = "recharge/banklist/?";

    /**
     * 帐户  充值--绑定银行卡
     */
    public final static String MY_ACCOUNT_RECHARGE_BANK_DEALBIND = "recharge/dealbind/?";
    /**
     * 帐户  充值--获取银行卡列表短信验证码
     */
    public final static String MY_ACCOUNT_RECHARGE_BANKLIST_GETCODE = "recharge/bindsendsms/?";

    /**
     * 帐户  充值---充值
     */
    public final static String MY_ACCOUNT_RECHARGE_BANK_RECHARGE_CODE = "recharge/paysendsms/?";

    /**
     * 帐户  充值---充值确定
     */
    public final static String MY_ACCOUNT_RECHARGE_BANK_RECHARGE_SURE = "recharge/dealpay/?";

    //申请信用贷款—是否可以申请信用贷
    public final static String MY_ACCOUNT_APPLYFOR_CREDITLOAN = "worth/publishable/?";
    //申请信用贷款—提交数据
    public final static String MY_ACCOUNT_APPLYFOR_CREDITLOAN_SUMBIT = "worth/publish/?";

    //申请信用贷款—提交前的填写界面
    public final static String MY_ACCOUNT_APPLYFOR_CREDITLOAN_WRITE = "worth/prepub/?";
    //申请信用贷款—信用贷还款
    public final static String MY_ACCOUNT_APPLYFOR_CREDITLOAN_CACULTU_LOAN = "worth/repayintrest/?";

    //账户安全
    public final static String ACCOUNT_ACCOUNT_SAFE = "account/account_safe/?";
    //设置绑定邮箱
    public final static String ACCOUNT_EMAIL_AUTH = "account/email_auth/?";
    //设置联系人
    public final static String ACCOUNT_SET_LINKMAN = "account/set_linkMan/?";
    //设置真实姓名
    public final static String ACCOUNT_SET_REALNAME = "account/set_realname/?";
    //验证手机和支付密码
    public final static String ACCOUNT_PHONE_PAYPASS_AUTH = "account/phone_paypass_auth/?";
    //修改电话
    public final static String ACCOUNT_EDIT_PHONE = "account/edit_phone/?";

    //查询联系人
    public final static String ACCOUNT_SHOW_LINKMAN = "account/show_linkMan/?";


    /**
     * 设置支付密码地址(需要短信验证)
     */
    public final static String SET_PAY_PASSWORD_URL = "users/setPayPwd/?";

    /**
     * 是否设置了支付密码
     */
    public final static String USER_IS_SET_PAY = "users/isSetPayPwd/?";
    /**
     * 发送短信验证码
     */
    public final static String USER_SEND_SMSCODE = "users/sendSmsCode/?";

    /**
     * 退出登录
     */
    public final static String LOGOUT_URL = "users/logout/?";

    /**
     * 实名验证
     */
    public final static String USER_CHECK_REALNAME = "users/checkRealname/?";
    /*
        修改登录密码
     */
    public final static String UPDATE_LOGIN_PASSWORD_URL =
            "users/checkUserPwd/?";
    /*
     * 重置登录密码
     */
    public final static String RESET_LOGIN_PASSWORD_URL =
            "users/setPwd/?";
    /**
     * 用户设置手势密码 手势密码设置地址
     */
    public final static String SETTING_GESTURE_PASSWORD_URL =
            "users/sethandpwd/?";

    /**
     * 获取手势密码
     */
    public final static String GET_GESTURE_PASSWORD_URL =
            "users/gethandpwd/?";

    /**
     * 用户关闭设置手势密码 的地址
     */
    public final static String SETTING_GESTURE_PASSWORD_SWITCH_URL =
            "users/handpwdswitch/?";
    /**
     * 支付协议
     */
    public final static String QUICKPAYMENT_WEB_URL = "webmsg/payagreement/?";
    /**
     * 自定义Android支付协议
     */
    public final static String HELP_URL = "file:///android_asset/pay_agreement.html";

    /**
     * 充值须知
     */
    public final static String RECHARGE_CASHCARDDETAIL = "recharge/cashcarddetail/?";
    // ----------------------------消息----------------------------//
    /**
     * 消息地址
     */
    public final static String PERSONAL_MESSAGE_LIST_URL = "message/lists/?";

    /**
     * Sits in the message group but points under users/, next to endpoints such as login and
     * logout.
     */
    public static final String MESSAGE_NOTIFY = "users/pushinfo/?";
    /**
     * 未读消息
     */
    public final static String PERSONAL_MESSAGE_NOREAD_URL = "message/noread/?";
    /**
     * 消息详情
     */
    public final static String PERSONAL_MESSAGE_DETAIL_URL = "message/detail/?";
    /**
     * 系统通知地址
     */
    public final static String SYSTEM_MESSAGE_LIST_URL = "article/lists/?";
    /**
     * 系统通知详情地址
     */
    public final static String SYSTEM_MESSAGE_DETAIL_URL = "article/detail/?";
    /**
     * 系统通知详情
     */
    public final static String SYSTEM_MESSAGE_DETAIL_WEB_URL = "webmsg/sys/?";

    /**
     * 还款计划
     */
    public final static String MY_ACCOUNT_REPAYMENTPLAN_URL = "loan/repayplan/?";


    /**
     * 借款账户  还款中的
     */
    public final static String MY_ACCOUNT_LOAN_REPAYING_URL = "loan/repaying/?";
    /**
     * 借款账户  募集中的
     */
    public final static String MY_ACCOUNT_LOAN_COLLECTING_URL = "loan/collecting/?";

    /**
     * 借款账户  已还清的
     */
    public final static String MY_ACCOUNT_LOAN_CLOSED_ACCOUNT_URL = "loan/repaid/?";

    //还款信息
    public final static String MY_ACCOUNT_REPAYMENT_INFO_URL = "repay/view/?";

    //提交还款
    public final static String MY_ACCOUNT_REPAYMENT_SUBMIT_URL = "repay/execute/?";

    /**
     * 借款标账单
     */
    public final static String BORROW_BILL = "borrow/bill/?";

    /**
     * Shared instance, created lazily by getAppConfig and never reset in this class.
     */
    private static AppConfig appConfig;

    /**
     * Set only by the first getAppConfig call. get and setProps use it to find the config
     * directory, so if it is null every read comes back empty and every write fails inside their
     * catch blocks.
     */
    private Context mContext;

    /**
     * Lazy singleton without locking. The first caller's context is kept and the contexts passed
     * by later callers are ignored.
     */
    public static AppConfig getAppConfig(Context context) {
        // Later calls skip this block, so the Context argument only matters the first time.
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    /**
     * Reads the whole file on every call. Returns the stored string, or null when the key did not
     * make it into the parsed map: the key is absent, there is no file yet, or a read error
     * happened before that key.
     */
    public String get(String key) {
        Properties props = get();
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * 读取应用私有目录下的配置文件
     */
    public Properties get() {
        FileInputStream fis = null;
        // Created before the try, so any failure below still returns an empty or partly filled
        // map, never null.
        Properties props = new Properties();
        try {
            // getDir creates the directory when it is absent, so only the file can be missing. On
            // first run, opening it throws FileNotFoundException, which the empty catch turns into
            // an empty result.
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator
                    + APP_CONFIG);
            // Properties.load reads key=value lines in ISO 8859-1 with escape handling. If it
            // fails midway, the pairs read before the error stay in props.
            props.load(fis);
        } catch (Exception e) {
        } finally {
            // When opening failed, fis is still null and close throws NullPointerException. The
            // inner empty catch absorbs that along with any real close error.
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    /**
     * Always writes the full map, never just the changes. set and remove reach the file only
     * through here.
     */
    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            // The temporary file sits in the same directory as the target, so the rename below
            // stays within one filesystem.
            File temp = new File(dirConf, APP_CONFIG + ".tmp");
            // Opening without the append flag truncates any temp file left from an earlier
            // attempt.
            fos = new FileOutputStream(temp);
            // store escapes special characters and writes a timestamp comment line first, even
            // though the comment argument is null.
            p.store(fos, null);
            fos.flush();
            // Only a whole written file replaces the old one.
            temp.renameTo(conf);
        } catch (Exception e) {
            // A write failure is only printed; callers get no signal. The old file stays as it was.
            e.printStackTrace();
        } finally {
            // If the temp file could not be opened, fos is null. The NullPointerException from
            // close is absorbed here.
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Merges: keys in ps overwrite stored keys of the same name, other stored keys are kept, and
     * the merged map is written back in one pass. Example: stored {a=1, b=2} with ps {b=3, c=4}
     * gives {a=1, b=3, c=4}.
     */
    public void set(Properties ps) {
        // Starts from the current file so that keys not in ps survive the rewrite.
        Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    /**
     * Same read-modify-write as set(Properties), for one pair. A null key or value makes
     * setProperty throw NullPointerException to the caller before any file is touched.
     */
    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * Drops each named key and rewrites the file. Names that are not present are ignored, and with
     * no arguments the file is still rewritten unchanged. Example: stored {a=1, b=2}, then
     * remove("b", "z") leaves {a=1}.
     */
    public void remove(String... key) {
        Properties props = get();
        for (String k : key) {
            props.remove(k);
        }
        setProps(props);
    }
}
