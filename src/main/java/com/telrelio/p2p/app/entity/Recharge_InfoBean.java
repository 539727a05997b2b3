/*
 * Real-name data holding the holder's real name and ID card number. Both are personal identity
 * data and are stored as plain strings, exactly as received.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 实名信息(recharge/realname)
 */
public class Recharge_InfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String realname;//真实姓名
    private String card_id;//身份证号

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
