/*
 * A serializable holder for five status strings (email, phone, real name, linked contact and pay),
 * read and written only through plain getters and setters. No value is checked or converted here.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 
 *
 * @Description: 账户安全页面
 */
public class Account_SafeBean implements Serializable {

    /**
     * 安全认证信息实体
     */
    private static final long serialVersionUID = -480982072244378675L;
    /**
     * Statuses stay as text, so callers compare strings rather than numbers.
     */
    private String email_status;
    private String phone_status;
    private String realname_status;
    private String linkman_status;
    /**
     * The accessors for this field come first in the class, before the email ones.
     */
    private String pay_status;

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getEmail_status() {
        return email_status;
    }

    public void setEmail_status(String email_status) {
        this.email_status = email_status;
    }

    public String getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(String phone_status) {
        this.phone_status = phone_status;
    }

    public String getRealname_status() {
        return realname_status;
    }

    public void setRealname_status(String realname_status) {
        this.realname_status = realname_status;
    }

    public String getLinkman_status() {
        return linkman_status;
    }

    public void setLinkman_status(String linkman_status) {
        this.linkman_status = linkman_status;
    }

}
