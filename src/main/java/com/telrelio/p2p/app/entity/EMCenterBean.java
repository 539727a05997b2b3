/*
 * A serializable record for a trial-funds page. It holds the trial amount, a user id, an old-user
 * flag, income, balance, overdue and expiry values, cashable income and a flag for showing the
 * referral reward button. All values are text with plain getters and setters, and no flag is
 * turned into a boolean here.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class EMCenterBean implements Serializable {


    /**
     * 投资额
     ***/
    private static final long serialVersionUID = -7138274883718014422L;

    /**
     * Amounts arrive already formatted as text, and no arithmetic is done here.
     */
    private String exp_amount;//体验标总金额：10000
    private String user_id;

    /**
     * 是否是老用户:0,否 1.是
     */
    private String is_olduser;

    /**
     * 收益
     */
    private String exp_income_total;
    /**
     * 余额
     */
    private String exp_balance;
    /**
     * 逾期
     */
    private String exp_late;
    /**
     * 体验金失效时间:0,代表手机号未验证或长时间未投资体验标并到达迟于验收的时间
     */
    private String exp_endtime;
    /**
     * 可提现的现金
     */
    private String exp_income_cashable;

    /**
     * Compare with "1" to decide whether to show the button. A null value matches neither "0" nor
     * "1".
     */
    private String isshow_promote;//isshow_promote:（0不显示推荐奖励按钮，1 显示推荐奖励按钮）
    public String getExp_amount() {
        return exp_amount;
    }
    public void setExp_amount(String exp_amount) {
        this.exp_amount = exp_amount;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getIs_olduser() {
        return is_olduser;
    }
    public void setIs_olduser(String is_olduser) {
        this.is_olduser = is_olduser;
    }
    public String getExp_income_total() {
        return exp_income_total;
    }
    public void setExp_income_total(String exp_income_total) {
        this.exp_income_total = exp_income_total;
    }
    public String getExp_balance() {
        return exp_balance;
    }
    public void setExp_balance(String exp_balance) {
        this.exp_balance = exp_balance;
    }
    public String getExp_late() {
        return exp_late;
    }
    public void setExp_late(String exp_late) {
        this.exp_late = exp_late;
    }
    public String getExp_endtime() {
        return exp_endtime;
    }
    public void setExp_endtime(String exp_endtime) {
        this.exp_endtime = exp_endtime;
    }
    public String getExp_income_cashable() {
        return exp_income_cashable;
    }
    public void setExp_income_cashable(String exp_income_cashable) {
        this.exp_income_cashable = exp_income_cashable;
    }
    public String getIsshow_promote() {
        return isshow_promote;
    }
    public void setIsshow_promote(String isshow_promote) {
        this.isshow_promote = isshow_promote;
    }
}
