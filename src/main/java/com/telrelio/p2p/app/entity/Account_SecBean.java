/*
 * A serializable record for the account security page. It holds contact details, the two password
 * fields, the four verification states with their display texts, credit figures, and a numeric
 * return code with a message. Every member is a plain field with a getter and setter, and no value
 * is checked, converted or derived inside the class.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 
 *
 * @Description: 账户安全页面
 */
public class Account_SecBean implements Serializable {

    /**
     * 账户安全实体
     */
    private static final long serialVersionUID = 8649650605237229965L;

    private String email; //	邮箱地址

    private String phone;//	手机号码

    private String realname; //	真实姓名

    private String contact_name;//	紧急联系人

    /**
     * Both password fields are plain Strings, held and returned as set.
     */
    private String handpassword;	 //手势密码

    private String paypassword;//支付密码


    /**
     * The codes are kept as text, so a verified email is the string "1", and comparing against the
     * int 1 never matches.
     */
    private String email_checked;	  // 邮箱认证状态：1已认证，0未认证，2审核中

    private String phone_checked;	//	手机认证状态：1已认证，0未认证，2审核中

    /**
     * Same three codes as the other checked fields.
     */
    private String card_checked;   //	身份证认证状态：1已认证，0未认证，2审核中

    private String contact_checked;  //	联系人认证状态：1已认证，0未认证，2审核中

    private String username;	//	用户名

    private String rate;	//	  信用等级

    /**
     * Kept as text beside rate, with no parsing here.
     */
    private String total_credit;
    private String photourl;
    /**
     * This is the only int field apart from the serial id, so a missing value reads as 0, not
     * null.
     */
    private int returnCode;
    private String returnMessage;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getTotal_credit() {
        return total_credit;
    }

    public void setTotal_credit(String total_credit) {
        this.total_credit = total_credit;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail_checked() {
        return email_checked;
    }

    public void setEmail_checked(String email_checked) {
        this.email_checked = email_checked;
    }

    public String getPhone_checked() {
        return phone_checked;
    }

    public void setPhone_checked(String phone_checked) {
        this.phone_checked = phone_checked;
    }

    public String getCard_checked() {
        return card_checked;
    }

    public void setCard_checked(String card_checked) {
        this.card_checked = card_checked;
    }

    public String getContact_checked() {
        return contact_checked;
    }

    public void setContact_checked(String contact_checked) {
        this.contact_checked = contact_checked;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getHandpassword() {
        return handpassword;
    }

    public void setHandpassword(String handpassword) {
        this.handpassword = handpassword;
    }

    //四个字段的文案提示
    private String email_txt;// 去设置,已设置    邮箱
    /**
     * The four display texts sit beside the four checked codes and are filled in separately.
     * Nothing here keeps a text in line with its code.
     */
    private String phone_txt;// 未认证,已认证,认证中 手机
    private String realname_txt;// 未认证,已认证,认证中 姓名
    private String contact_txt;// 未认证,已认证,认证中 联系人
    public String getEmail_txt() {
        return email_txt;
    }
    public void setEmail_txt(String email_txt) {
        this.email_txt = email_txt;
    }
    public String getPhone_txt() {
        return phone_txt;
    }
    public void setPhone_txt(String phone_txt) {
        this.phone_txt = phone_txt;
    }
    public String getRealname_txt() {
        return realname_txt;
    }
    public void setRealname_txt(String realname_txt) {
        this.realname_txt = realname_txt;
    }
    public String getContact_txt() {
        return contact_txt;
    }
    public void setContact_txt(String contact_txt) {
        this.contact_txt = contact_txt;
    }
    /**
     * The pay password accessors come last, apart from the other fields' accessors.
     */
    public String getPaypassword() {
        return paypassword;
    }
    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

}
