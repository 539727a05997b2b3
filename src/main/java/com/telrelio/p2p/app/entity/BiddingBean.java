/*
 * A serializable row for a bid list. It holds the listing's scale value, a tender id, an image
 * address, the shown account name, the amount lent and the time it was lent. All values are text
 * with plain getters and setters.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 
 *
 * @Description: 竞物竞投实体类
 */
public class BiddingBean implements Serializable {

    /**
     * 竞物竞投实体类
     **/
    private static final long serialVersionUID = 6870407834832578554L;
    /**
     * Kept as the text received. The class does no percentage or other formatting.
     */
    private String borrow_account_scale;
    private String tender_id;
    private String picUrl;
    /**
     * Per the comment the name arrives already masked, and it is shown as given.
     */
    private String borrow_name;//账号全称,233452***
    private String account;//出借的金额
    private String addtime;//出借的时间


    public String getBorrow_account_scale() {
        return borrow_account_scale;
    }

    public void setBorrow_account_scale(String borrow_account_scale) {
        this.borrow_account_scale = borrow_account_scale;
    }

    public String getTender_id() {
        return tender_id;
    }

    public void setTender_id(String tender_id) {
        this.tender_id = tender_id;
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
