/*
 * Wraps the bank-list response in a single list field, which stays null until it is set, so
 * callers should check for null before iterating.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 支持的银行列表(recharge/banklist)
 */
public class BankBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BankListBean> banklist;//银行列表

    public List<BankListBean> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<BankListBean> banklist) {
        this.banklist = banklist;
    }
}
