/*
 * A serializable record of the terms for applying for a loan. It holds an open or not-open status,
 * a credit amount, amount and period bounds for month and day loans, fee bounds, the allowed loan
 * types, and lists of detail and icon beans. Each limit is stored as text in a pair of first and
 * end fields, and any caller that needs numbers must parse them. The class itself only stores and
 * returns values.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * //我要借款
 *
 * @Description: 我要借款
 */
public class ApplyForCreditBean implements Serializable {



    /**
     * 我要借款的 借款标准
     */
    private static final long serialVersionUID = 7335697021129170855L;

    private String returnMessage;//错误信息

    /**
     * Status arrives as text, so callers test for "1" to see whether borrowing is open.
     */
    private String status;//借款状态:0,尚未开通借款,1,已开通借款

    private String credit_worth;//借款信用额

    /**
     * This is the lower bound of a pair, with worth_amount_end as the upper.
     */
    private String worth_amount_first;//评估为信用贷(标准)子类界线金额

    private String worth_amount_end;//评估为信用贷(标准)子类界线金额

    private String tender_account_min;//标起始金额

    private String tender_account_max;//标金额上限

    /**
     * The value can be null even on a good response, so check it before splitting or comparing it.
     */
    private String styles;//标的类型:myself,新手标; month,月标; day,天标; scheme,企业标; transfer,秒标,当没有新手标且除秒标外尚无其他标时,值为NULL

    /**
     * Each list is stored as passed, and the getter returns that same list.
     */
    private List<ApplyForCreditStyleResultBean> style_result;//标的类型详情数组:

    /**
     * The first and end fields form an inclusive range. Parsing "3" and "24" gives month terms
     * from 3 to 24, which is what a picker built from this pair offers.
     */
    private String month_period_first;//月标借款期限起始限制:3,代表三月标

    private String month_period_end; //月标借款期限末尾限制:24,代表24月标

    /**
     * Going by the comment, this pair bounds money in yuan, not a period or rate.
     */
    private String month_apr_first;//月标借款金额下限:1000,代表1000元

    private String month_apr_end; //月标借款金额上限:2000,代表2000元

    private List<ApplyMoth_AprBean> month_apr_android;//月标添加图标

    /**
     * The day range works like the month one: "30" and "360" give 30 to 360 days.
     */
    private String day_period_first;//天标借款期限起始限制:30,代表30天

    private String day_period_end;//天标借款期限末尾限制:360,代表360天

    private String day_apr_first;//天标借款金额下限:1000,代表1000元

    private String day_apr_end;  //天标借款金额上限:2000,代表2000元

    private List<ApplyDay_AprBean> day_apr_android;//天标添加图标

    /**
     * The fee bounds pair the same way, as a minimum and a maximum.
     */
    private String award_scale_first_new;//平台手续费:最低

    private String award_scale_end_new;//平台手续费:最高

    public String getCredit_worth() {
        return credit_worth;
    }

    public void setCredit_worth(String credit_worth) {
        this.credit_worth = credit_worth;
    }

    public String getWorth_amount_first() {
        return worth_amount_first;
    }

    public void setWorth_amount_first(String worth_amount_first) {
        this.worth_amount_first = worth_amount_first;
    }

    public String getWorth_amount_end() {
        return worth_amount_end;
    }

    public void setWorth_amount_end(String worth_amount_end) {
        this.worth_amount_end = worth_amount_end;
    }

    public String getTender_account_min() {
        return tender_account_min;
    }

    public void setTender_account_min(String tender_account_min) {
        this.tender_account_min = tender_account_min;
    }

    public String getTender_account_max() {
        return tender_account_max;
    }

    public void setTender_account_max(String tender_account_max) {
        this.tender_account_max = tender_account_max;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public List<ApplyForCreditStyleResultBean> getStyle_result() {
        return style_result;
    }

    public void setStyle_result(List<ApplyForCreditStyleResultBean> style_result) {
        this.style_result = style_result;
    }

    public String getMonth_period_first() {
        return month_period_first;
    }

    public void setMonth_period_first(String month_period_first) {
        this.month_period_first = month_period_first;
    }

    public String getMonth_period_end() {
        return month_period_end;
    }

    public void setMonth_period_end(String month_period_end) {
        this.month_period_end = month_period_end;
    }

    public String getMonth_apr_first() {
        return month_apr_first;
    }

    public void setMonth_apr_first(String month_apr_first) {
        this.month_apr_first = month_apr_first;
    }

    public String getMonth_apr_end() {
        return month_apr_end;
    }

    public void setMonth_apr_end(String month_apr_end) {
        this.month_apr_end = month_apr_end;
    }

    public String getDay_period_first() {
        return day_period_first;
    }

    public void setDay_period_first(String day_period_first) {
        this.day_period_first = day_period_first;
    }

    public String getDay_period_end() {
        return day_period_end;
    }

    public void setDay_period_end(String day_period_end) {
        this.day_period_end = day_period_end;
    }

    public String getDay_apr_first() {
        return day_apr_first;
    }

    public void setDay_apr_first(String day_apr_first) {
        this.day_apr_first = day_apr_first;
    }

    public String getDay_apr_end() {
        return day_apr_end;
    }

    public void setDay_apr_end(String day_apr_end) {
        this.day_apr_end = day_apr_end;
    }

    public String getAward_scale_first_new() {
        return award_scale_first_new;
    }

    public void setAward_scale_first_new(String award_scale_first_new) {
        this.award_scale_first_new = award_scale_first_new;
    }

    public String getAward_scale_end_new() {
        return award_scale_end_new;
    }

    public void setAward_scale_end_new(String award_scale_end_new) {
        this.award_scale_end_new = award_scale_end_new;
    }

    public List<ApplyDay_AprBean> getDay_apr_android() {
        return day_apr_android;
    }

    public void setDay_apr_android(List<ApplyDay_AprBean> day_apr_android) {
        this.day_apr_android = day_apr_android;
    }

    public List<ApplyMoth_AprBean> getMonth_apr_android() {
        return month_apr_android;
    }

    public void setMonth_apr_android(List<ApplyMoth_AprBean> month_apr_android) {
        this.month_apr_android = month_apr_android;
    }

    /**
     * A static getter that returns the class's fixed serial id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
