/*
 * Repayment view data made of a status word, the available balance, and the amount due split into
 * principal, interest and a fee. repayable is a word, not a number, and its value decides how
 * repay_account_fee is read: as a penalty when the status is late, and as an early-repayment fee
 * when it is advance.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 还款信息(repay/view)
 */
public class RepaymentInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String repayable;//invalid:已还 normal:正常 late:逾期 advance:提前
    private String balance;//可用余额
    /**
     * Numeric string; it must be parsed and compared with balance to tell whether the funds cover
     * this repayment.
     */
    private String repay_all;//应还总额
    private String repay_capital;//应还本金
    private String repay_interest;//应还利息
    private String repay_account_fee;//罚息或提前还款手续费

    public String getRepayable() {
        return repayable;
    }

    public void setRepayable(String repayable) {
        this.repayable = repayable;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRepay_all() {
        return repay_all;
    }

    public void setRepay_all(String repay_all) {
        this.repay_all = repay_all;
    }

    public String getRepay_capital() {
        return repay_capital;
    }

    public void setRepay_capital(String repay_capital) {
        this.repay_capital = repay_capital;
    }

    public String getRepay_interest() {
        return repay_interest;
    }

    public void setRepay_interest(String repay_interest) {
        this.repay_interest = repay_interest;
    }

    public String getRepay_account_fee() {
        return repay_account_fee;
    }

    public void setRepay_account_fee(String repay_account_fee) {
        this.repay_account_fee = repay_account_fee;
    }
}
