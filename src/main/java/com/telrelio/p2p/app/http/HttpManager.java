package com.telrelio.p2p.app.http;

import java.util.HashMap;

/**
 * Request API. Each call takes form fields as string pairs, for example "phone" for
 * getUserSendSmsCode, and "phone" plus "smsCode" for getUserCheckSmsCode. Results go to the
 * HttpListener. Its onComplete fires first, and onSuccess receives returnInfo only when returnCode
 * is 0 and the data is usable. Otherwise the result goes through filterFail, where codes 1, 2 and
 * 11 open dialogs. The listener must be built with an Activity. Callers pass the same tag to
 * LoadingUtil.showDialog.
 */
public interface HttpManager {
    //-----------runner-start
    /**
     * 跑马灯
     *
     * @param params
     * @param httpListener
     * @param tTAG
     */
    void getAppScreenList(HashMap<String, String> params, HttpListener httpListener, String tTAG);

    // 跑马灯结束------
    //----------登录接口-----start
    void userLogin(HashMap<String, String> params, HttpListener httpListener, String tag);

    /**
     * 退出接口
     *
     * @param params
     * @param httpListener
     * @param userTag
     */
    void userLogout(HashMap<String, String> params, HttpListener httpListener, String userTag);
    // ------登录接口结束

    //---------首页---------start

    void getAppRecommendList(HashMap<String, String> params, HttpListener httpListener, String tTAG);

    /**
     * Same contract as every method here: the data reaches onSuccess as the raw returnInfo string.
     */
    void getAppRecommendBannerList(HashMap<String, String> params, HttpListener httpListener, String tTAG);

    //---------首页---------end

    //--------注册接口start---------

    /**
     * 注册step1
     *
     * @param params
     * @param httpListener
     * @param string
     */
    void getAppRegstep1(HashMap<String, String> params, HttpListener httpListener, String string);

    //注册获取验证码
    void getAppRegstepGetCode(HashMap<String, String> params, HttpListener httpListener, String reg);

    //注册下一步
    void getAppRegstep2Next(HashMap<String, String> params, HttpListener httpListener, String reg);

    //---------邮箱认证-------------
    //邮箱认证请求
    void getAppAccount_Safe_Email_auth(HashMap<String, String> params, HttpListener httpListener, String emil);

    //------------------
    //用户修改手机--------
    void getAppAccount_Safe_Phone_Edit_Phone(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //获取验证码
    void getAppAccount_Safe_Phone_GetCode(HashMap<String, String> params, HttpListener httpListener, String phone);

    //修改联系人信息接口
    void getAppAccount_Safe_Set_linkMan(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //查询联系人信息接口
    void getAppAccount_Safe_Show_LinkMan(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * 账户信息
     *
     * @param params
     * @param httpListener
     * @param linkMan
     */
    void getAppAccount_Safe(HashMap<String, String> params, HttpListener httpListener, String linkMan);


    // ---------------- ----start

    void getAppBiddingList(HashMap<String, String> params, HttpListener httpListener, String tag);

    //招标中的债券标的详情接口
    void getProjectsDetailsBean(HashMap<String, String> params, HttpListener httpListener, String userTag);

    //投标接口
    void getCommonReturnBean_Excute_Investment(HashMap<String, String> params, HttpListener httpListener, String userTag);

    void getInvestmentMoenyBean(HashMap<String, String> params, HttpListener httpListener, String userTag);

    void getEarningBean(HashMap<String, String> params, HttpListener httpListener, String userTag);

    // ----------------end--------
    //----------安全中心--------------

    //安全中心设置用户实名认证
    void getAppAccount_Safe_Set_Realname(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * 根据用户手机号取该用户是否设置过支付密码信息和实名信息
     */
    void getAppUsersIsSetPayPwd(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * 注册设置登录密码
     */
    void getAppSetLoginPassword(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * 安全中心设置支付密码
     */
    void getAppSetPayPassword(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * 验证支付密码
     */
    void getAppVerifyPayPassword(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * 找回支付密码
     *
     * @param params
     * @param httpListener
     * @param linkMan
     */
    void getAppAccount_Safe_Phone_Paypass_auth(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppAccount_SecBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //---------安全中心结束----------


    //------------------------我的资产 start
    //我的资产投资和借款
    void getAppAssetsInvestmentOrBorrowBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //我的资产 没有投资和借款
    void getAppAssetsTotalBean(HashMap<String, String> params, HttpListener httpListener, String userTag);

    //我的资产 收入/支出
    void getAppAssetsIncomeOrSpendingBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //我的资产待收/待还
    void getAppAssetsCollectOrStayBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //银行账务
    void getAppBankBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppBank_Recharge_CommonReturnBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppBank_Recharge_CodeBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);
    //-----------------我的资产 end

    //----------------------我的债权 start

    //-----我的债权 已募集债权
    void getAppRaisedList(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //未回款债券
    void getAppRecoveryList(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //已经结清
    void getAppClearedList(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //我的债权 抵押债权
    void getAppMortgageList(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //我的债权 结束债权
    void getAppClosedAccountList(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //获得数据折线图
    void getAppLineChartList(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    /**
     * The getAppExperience calls up to getAppExperience_Center_Getprofit share the listener
     * contract above.
     */
    void getAppExperience_Center(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperienceTender(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperienceBorrowUp(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperienceItem(HashMap<String, String> params, HttpListener httpListener, String tTAG);

    void getAppExperience_Center_profitlist(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperience_Center_IsGoExpTender(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperience_Center_UpSetting(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperience_Center_Profitcheck(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    void getAppExperience_Center_Getprofit(HashMap<String, String> params, HttpListener httpListener, String linkMan);

    //-------------我的债券 end


    /**
     * 欢迎页面获取图片
     *
     * @param params
     * @param httpListener
     * @param startTag
     */
    void getAppStartPic(HashMap<String, String> params, HttpListener httpListener, String startTag);


    //获取更新信息
    void getAppUpdateBean(HashMap<String, String> params, HttpListener httpListener, String linkMan);


    // --------------充值提现开始-----
    //充值中心
    void getAppRecharge_Bank_Card(HashMap<String, String> params, HttpListener getcode_httplistener, String http_VerifyBandTAG);

    /**
     * 提现账户信息
     */
    void getAppWithDrawlBoundCard(HashMap<String, String> params, HttpListener getcode_httplistener, String tag);

    //提现发送验证码
    void getAppWithDrawlSendCode(HashMap<String, String> params, HttpListener getcode_httplistener, String tag);

    /**
     * 提现
     */
    void getAppWithDrawlSubmit(HashMap<String, String> params, HttpListener getcode_httplistener, String tag);

    /**
     * 充值
     *
     * @param params
     * @param getcode_httplistener
     * @param tag
     */
    void getAppRecharge(HashMap<String, String> params, HttpListener getcode_httplistener, String tag);

    //充值中心
    void getAppRecharge_InfoBean(HashMap<String, String> params, HttpListener getcode_httplistener, String http_VerifyBandTAG);

    /**
     * 提现手续费
     *
     * @param params
     * @param getcode_httplistener
     * @param http_VerifyBandTAG
     */
    void getAppWithDrawlPoundage(HashMap<String, String> params, HttpListener getcode_httplistener, String http_VerifyBandTAG);

    /**
     * 提现银行卡详情
     *
     * @param params
     * @param getcode_httplistener
     * @param http_VerifyBandTAG
     */
    void getAppCashcarddetail(HashMap<String, String> params, HttpListener getcode_httplistener, String http_VerifyBandTAG);

    /**
     * 获取短信验证码
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppBankGetCode(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 银行卡绑定
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppBankDealbind(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);
    // --------------充值提现结束---

    //------------------个人信息管理接口-被邀请人
    void getAppRepaymentSumbit(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 用户实名验证
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getUserCheckRealname(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 用户验证邮箱
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getUserSubemail(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 用户获取短信验证码
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getUserSendSmsCode(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 用户获验证短信验证码
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getUserCheckSmsCode(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);
    //------------------个人信息管理接口-被邀请人


    /**
     * 获取我的主页信息
     *
     * @param params
     * @param httpListener
     * @param http_code
     */
    void getMyMain(HashMap<String, String> params, HttpListener httpListener, String http_code);

    /**
     * 获取手机验证码-换手机
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getUserPhone(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 修改登录密码
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void updateLoginPassword(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);


    /**
     * 我的账户-投资管理-投资列表
     *
     * @param params
     * @param httpListener
     * @param TAG
     */
    void getAppTransactionRecordsList(HashMap<String, String> params, HttpListener httpListener, String TAG);

    /**
     * 我的账户-投资明细中的全部债券
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppDebtList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 我的账户-投资管理-投资明细中的回款计划表
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppPaymentPlanList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 我的账户-投资管理-投资明细中的回款计划表详情
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppPaymentPlanDetailsList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 系统消息
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getSystemMessageList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 个人消息
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getPersonalMessageList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 个人消息详情
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppPersonalMessageDetailsList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 预发消息详情
     *
     * @param params
     * @param getcode_httplistener
     * @param getcode_http
     */
    void getAppPrepubMessageDetailsList(HashMap<String, String> params, HttpListener getcode_httplistener, String getcode_http);

    /**
     * 未读个人消息和系统消息条数
     *
     * @param params
     * @param httpListener
     * @param TAG
     */
    void getMessageNoRead(HashMap<String, String> params, HttpListener httpListener, String TAG);

    //--------------获取GesturePassword
    void getAppGetGesturePassword(HashMap<String, String> params, HttpListener httpListener, String TAG);

    /**
     * Paired with getAppGetGesturePassword; results come only through the listener.
     */
    void getAppSetGesturePassword(HashMap<String, String> params, HttpListener httpListener, String TAG);

    void getAppSetGesturePwdSwitch(HashMap<String, String> params, HttpListener httpListener, String TAG);


    //----------------------------借款方----------

    void getAppRepaymentInfo(HashMap<String, String> params, HttpListener httpListener, String TAG);

    /**
     * Same params, listener and tag shape as getAppRepaymentInfo above.
     */
    void getAppRepaymentPlanList(HashMap<String, String> params, HttpListener httpListener, String TAG);


    /**
     * 点击立即申请额度，先提交借款参数，不计算额度，跳转到认证资料
     *
     * @param params
     * @param httpListener
     * @param TAG
     */
    void getAppApplyCreditSumbit(HashMap<String, String> params, HttpListener httpListener, String TAG);


    /**
     * 点击立即申请额度，先提交借款参计算额度，跳转到认证资料
     *
     * @param params
     * @param httpListener
     * @param TAG
     */
    void getAppApplyCreditCaluate(HashMap<String, String> params, HttpListener httpListener, String TAG);

    /**
     * 借款首页，还款列表
     * @param params
     * @param httpListener
     * @param TAG
     */
    void getAppRepaymentList(HashMap<String, String> params, HttpListener httpListener, String TAG);

    void getAppApplyCreditList(HashMap<String, String> params, HttpListener httpListener, String TAG);

    /**
     * 借款首页，最新表白数据拉取
     *
     * @param params
     * @param httpListener
     * @param TAG
     */
    void getAppApplyCreditWriteList(HashMap<String, String> params, HttpListener httpListener, String TAG);

    /**
     * Failures follow the listener's rules: a toast unless isNeedHandleError is set, or a dialog
     * for codes 1, 2 and 11.
     */
    void getAppBillList(HashMap<String, String> params, HttpListener httpListener, String TAG);
}
