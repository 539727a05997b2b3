/*
 * Holds the gesture-password flag as text; detecting that none is set means comparing with the
 * string "0", not with a number.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 手势密码(users/gethandpwd)
 */
public class GesturePasswordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String handpassword;//"0":未设置

    public String getHandpassword() {
        return handpassword;
    }

    public void setHandpassword(String handpassword) {
        this.handpassword = handpassword;
    }
}
