/*
 * One bound card: its id, card number, bank code and name, reserved phone number, icon and limits.
 * All values are strings as received. max_single must be parsed before a recharge amount can be
 * checked against it, while max_limit_txt is text that is ready for display.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 已绑定的充值银行卡
 */
public class Recharge_Bank_Card_Content implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The card's record id, separate from the card number held in account.
     */
    private String id;//卡id
    private String account;//卡号
    private String bankcode;//银行代码
    private String card_txt;//银行卡名称
    private String phone;//预留手机号
    private String picUrl;//银行图标
    private String max_single;//单笔限额
    private String max_limit_txt;//限额说明

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getCard_txt() {
        return card_txt;
    }

    public void setCard_txt(String card_txt) {
        this.card_txt = card_txt;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMax_single() {
        return max_single;
    }

    public void setMax_single(String max_single) {
        this.max_single = max_single;
    }

    public String getMax_limit_txt() {
        return max_limit_txt;
    }

    public void setMax_limit_txt(String max_limit_txt) {
        this.max_limit_txt = max_limit_txt;
    }
}
