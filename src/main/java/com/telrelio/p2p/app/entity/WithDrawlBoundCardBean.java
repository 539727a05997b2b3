/*
 * Describes the user's withdrawal card state: how many withdrawal and recharge cards are bound,
 * the account holder's name, the card label and the withdrawable amount. Counts and amount are
 * strings, so a check for no card compares the text with "0", and any arithmetic on the balance
 * needs parsing first.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 提现银行卡信息(cash/boundcard)
 */
public class WithDrawlBoundCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cash_card_count;//提现卡数，"0":未绑定
    private String recharge_card_count;//充值卡数，"0":未绑定
    private String realname;//真实姓名
    private String card_txt;//提现卡名称
    private String balance_cash;//可提现金额

    public String getCash_card_count() {
        return cash_card_count;
    }

    public void setCash_card_count(String cash_card_count) {
        this.cash_card_count = cash_card_count;
    }

    public String getRecharge_card_count() {
        return recharge_card_count;
    }

    public void setRecharge_card_count(String recharge_card_count) {
        this.recharge_card_count = recharge_card_count;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCard_txt() {
        return card_txt;
    }

    public void setCard_txt(String card_txt) {
        this.card_txt = card_txt;
    }

    public String getBalance_cash() {
        return balance_cash;
    }

    public void setBalance_cash(String balance_cash) {
        this.balance_cash = balance_cash;
    }
}
