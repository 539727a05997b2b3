/*
 * A serializable row for a user list. It holds a loan id, an image address, the title, a time and
 * an amount, all as text with plain accessors.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 
 *
 * @Description: 用户列表
 */
public class ClosedAcountBean implements Serializable {

    /**
     * 竞投竞投中的实体类
     */
    private static final long serialVersionUID = 1L;

    private String borrow_nid;
    private String picUrl;
    /**
     * When the type is transfer, the comment says this holds the original loan's title instead.
     */
    private String borrow_name;//账号类型	借款标的标题(最多6个字符,均为整数,不能为字母和汉字),例如需要显示汉字或者字母,可以用名字代替;借款标的标题(其中标的类型return参数为transfer时,本字段值为原标借款标题)
    /**
     * The time is text in the server's format, and no parsing happens here.
     */
    private String addtime;//		批准时间(时间格式-> yy-mm-dd hh:MM:ss)(其中标的类型return参数为transfer时,本字段值为转让时间)
    private String account;//		金额

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
