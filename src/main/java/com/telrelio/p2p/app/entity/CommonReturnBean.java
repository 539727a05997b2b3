/*
 * Shared result shape for several different operations. Only the fields set for a given call hold
 * values and the rest stay null, so callers should read only the field that belongs to the
 * operation they made.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 通用返回(出借、充值、还款后的余额，客服电话，提现手续费)
 */
public class CommonReturnBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String balance;//最新可用余额
    private String phone;//客服电话
    private String cash_fee;//提现手续费

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCash_fee() {
        return cash_fee;
    }

    public void setCash_fee(String cash_fee) {
        this.cash_fee = cash_fee;
    }
}
