/*
 * Lists one loan awaiting repayment with its id, image, name, add time and amount as String
 * properties; there is no logic beyond the getters and setters.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * @ClassName: RepaymentBean
 */
public class RepaymentBean implements Serializable{
	/**
	 * A constant id of 1 ties serialized data to this class shape; changing it makes older streams
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String borrow_nid;//借款标号id
	private String picUrl;//图片
	private String borrow_name;//借款名称
	private String addtime;//时间
	/**
	 * The amount is text, so totals or comparisons need parsing, and a null means it was never
	 * set.
	 */
	private String account;//金额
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
