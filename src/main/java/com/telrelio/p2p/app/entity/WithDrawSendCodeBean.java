/*
 * Carries the phone number, its partly masked form for display, and the code returned for the
 * withdrawal SMS request, all as strings read from the server's reply.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 提现短信验证码(cash/sendphonesms)
 */
public class WithDrawSendCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;//手机号
    private String phone_txt;//隐藏部分数字的手机号
    private String phonecode;//验证码

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_txt() {
        return phone_txt;
    }

    public void setPhone_txt(String phone_txt) {
        this.phone_txt = phone_txt;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
