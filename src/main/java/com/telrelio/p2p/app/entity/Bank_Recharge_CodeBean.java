/*
 * Result of requesting a recharge SMS code, holding both the internal id and the order number of
 * the recharge order, which are two separate identifiers.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 充值短信验证码(recharge/paysendsms)，返回充值订单号
 */
public class Bank_Recharge_CodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;//订单id
    private String nid;//订单号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
