/*
 * A serializable record of investment and borrowing totals. It holds the total invested with its
 * frozen and awaiting parts, the total borrowed, the amount repaid, and the principal and interest
 * still owed, plus a return code and message. All amounts are text, and the class only stores
 * them, with no arithmetic.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class AssetsInvestmentOrBorrowBean implements Serializable {
    /**
     * 投资和和借款
     */
    private static final long serialVersionUID = -7668119265980022119L;

    /**
     * By the comment, 500 frozen plus 1500 awaiting principal gives a total of 2000. That sum
     * comes from outside, and nothing here checks it.
     */
    private String tender_all; //投资总额=冻结金额+待收本金
    private String frost_tender;//冻结金额
    private String await_principal;//待收本金
    /**
     * It is held and returned like any other field, and nothing in this class reads it.
     */
    private String income_principal;//待收本金,有疑问,暂时不要
    /**
     * The borrowing side is the total borrowed, the amount repaid, and the principal and interest
     * still owed.
     */
    private String borrow_all;//我的借款总额
    private String total_borrow_yes;//已还总额
    private String bs_repayment;//待还本金
    private String bs_has_interest;//待还利息
    private int returnCode;
    private String returnMessage;

    public String getTender_all() {
        return tender_all;
    }

    public void setTender_all(String tender_all) {
        this.tender_all = tender_all;
    }

    public String getFrost_tender() {
        return frost_tender;
    }

    public void setFrost_tender(String frost_tender) {
        this.frost_tender = frost_tender;
    }

    public String getAwait_principal() {
        return await_principal;
    }

    public void setAwait_principal(String await_principal) {
        this.await_principal = await_principal;
    }

    public String getIncome_principal() {
        return income_principal;
    }

    public void setIncome_principal(String income_principal) {
        this.income_principal = income_principal;
    }

    public String getBorrow_all() {
        return borrow_all;
    }

    public void setBorrow_all(String borrow_all) {
        this.borrow_all = borrow_all;
    }

    public String getTotal_borrow_yes() {
        return total_borrow_yes;
    }

    public void setTotal_borrow_yes(String total_borrow_yes) {
        this.total_borrow_yes = total_borrow_yes;
    }

    public String getBs_repayment() {
        return bs_repayment;
    }

    public void setBs_repayment(String bs_repayment) {
        this.bs_repayment = bs_repayment;
    }

    public String getBs_has_interest() {
        return bs_has_interest;
    }

    public void setBs_has_interest(String bs_has_interest) {
        this.bs_has_interest = bs_has_interest;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
