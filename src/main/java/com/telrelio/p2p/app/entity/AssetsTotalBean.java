/*
 * Data holder for the asset overview, with four amounts kept as strings exactly as received and a
 * getter and setter for each. Callers must parse them into numbers before doing any arithmetic or
 * drawing a chart.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 资产总览(chart/stat_bing, type=0)，金额均为数字字符串
 */
public class AssetsTotalBean implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the field set does not change.
     */
    private static final long serialVersionUID = 1L;

    private String total;//资产总额
    private String balance;//可用余额
    private String frost;//冻结金额
    private String recover_wait_account;//待收金额

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFrost() {
        return frost;
    }

    public void setFrost(String frost) {
        this.frost = frost;
    }

    public String getRecover_wait_account() {
        return recover_wait_account;
    }

    public void setRecover_wait_account(String recover_wait_account) {
        this.recover_wait_account = recover_wait_account;
    }
}
