/*
 * Limits fetched before an investment is made: the available balance, the amount still open for
 * investment, and the smallest and largest amount allowed per investment.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 出借前的可投金额(tender/prefill)，均为数字字符串
 */
public class InvestmentMoenyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String balance;//可用余额
    private String account_wait;//剩余可投
    private String account_min;//最低出借金额
    /**
     * This must be parsed before any comparison. Because "0" means there is no cap, treating it as
     * a numeric maximum would reject every positive amount.
     */
    private String account_max;//最高出借金额，0:不限

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAccount_wait() {
        return account_wait;
    }

    public void setAccount_wait(String account_wait) {
        this.account_wait = account_wait;
    }

    public String getAccount_min() {
        return account_min;
    }

    public void setAccount_min(String account_min) {
        this.account_min = account_min;
    }

    public String getAccount_max() {
        return account_max;
    }

    public void setAccount_max(String account_max) {
        this.account_max = account_max;
    }
}
