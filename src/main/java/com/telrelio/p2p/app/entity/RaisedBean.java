/*
 * Summarises one borrow request for a list: id, image, name, add time, amount, status and
 * progress, all Strings behind plain accessors with no logic.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * @ClassName: RaisedBean
 */
public class RaisedBean implements Serializable{
	/**
	 * A constant id of 1; changing it makes streams written with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String borrow_nid;//借款标号id
	private String picUrl;//借款用途图片
	private String borrow_name;//借款名称
	private String addtime;//时间
	private String account;//金额
	/**
	 * Status and progress are free text; nothing here limits them to particular values, and a null
	 * means the value was never set.
	 */
	private String borrow_status;//借款状态-待审核
	private String borrow_account_scale;//项目进度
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
	public String getBorrow_status() {
		return borrow_status;
	}
	public void setBorrow_status(String borrow_status) {
		this.borrow_status = borrow_status;
	}
	public String getBorrow_account_scale() {
		return borrow_account_scale;
	}
	public void setBorrow_account_scale(String borrow_account_scale) {
		this.borrow_account_scale = borrow_account_scale;
	}

	
}
