/*
 * Holds the bind result as a string, so callers must compare it with the text "1" rather than with
 * a number.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 绑定银行卡结果(recharge/dealbind)
 */
public class BankDealbindBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;//1:绑定成功

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
