/*
 * Holds the logged-in user's identity, token, contact details and gesture-password state as plain
 * string fields that are filled from JSON and kept through Java serialization. Every value is a
 * String, including flags such as the gesture switch, so callers compare against text like "1" or
 * "0" rather than numbers.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 登录用户。Gson按字段名、fastjson按getter解析，字段名即JSON键
 */
public class User implements Serializable {

    /**
     * Serialized copies carry this number, so changing it makes copies written before the change
     * fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private String user_id;//用户id
    private String user_token;//用户token
    private String username;//用户名
    private String phone;//手机号
    private String email;//邮箱
    private String phoneoremail;//登录时输入的手机号或邮箱(客户端自己保存)
    /**
     * Because the field is transient, Java serialization skips it and Gson's default settings
     * ignore it too, so a deserialized User has a null password until it is set again.
     */
    private transient String password;//登录密码(客户端自己保存，不随用户对象写入缓存)
    private String handpassword;//手势密码，"0":未设置
    private String handpwd_switch;//手势密码开关 1:开 0:关
    private String photourl;//头像地址

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneoremail() {
        return phoneoremail;
    }

    public void setPhoneoremail(String phoneoremail) {
        this.phoneoremail = phoneoremail;
    }

    /**
     * Returns null after deserialization unless setPassword has been called since, because the
     * field is transient.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHandpassword() {
        return handpassword;
    }

    public void setHandpassword(String handpassword) {
        this.handpassword = handpassword;
    }

    public String getHandpwd_switch() {
        return handpwd_switch;
    }

    public void setHandpwd_switch(String handpwd_switch) {
        this.handpwd_switch = handpwd_switch;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }
}
