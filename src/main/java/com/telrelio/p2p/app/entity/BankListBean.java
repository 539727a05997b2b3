/*
 * One supported bank, made of a display name, a bank code and an icon path. Because picUrl is a
 * relative address, a base address has to be put in front of it before the image can be loaded.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 支持的银行
 */
public class BankListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;//银行名称
    private String bankcode;//银行代码
    private String picUrl;//银行图标(相对地址)

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
