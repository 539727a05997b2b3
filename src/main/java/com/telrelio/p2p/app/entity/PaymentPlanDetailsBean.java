/*
 * Carries the details of one scheduled repayment: borrow name, recovery time, period and amount,
 * overdue days, a post type and an image URL, held as plain string properties with no logic.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class PaymentPlanDetailsBean implements Serializable {

	/**
	 * Changing this id makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2593810627765115491L;
	
	private String borrow_name;
	private String recover_time;
	private String recover_period;
	private String recover_account;
    private String late_days; // 逾期天数
    /**
     * Stored as text, so the 0 and 1 codes must be compared as strings, for example
     * "0".equals(getPost_type()), which also copes with a null value.
     */
    private String post_type;// 累计当日还款类型（0-每日 1-完成后）
    private String picUrl; // 借款用途图片

	public String getPost_type() {
		return post_type;
	}
	public void setPost_type(String post_type) {
		this.post_type = post_type;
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
	public String getLate_days()
	{
		return late_days;
	}
	public void setLate_days(String late_days)
	{
		this.late_days = late_days;
	}
	public String getRecover_time() {
		return recover_time;
	}
	public void setRecover_time(String recover_time) {
		this.recover_time = recover_time;
	}
	public String getRecover_period() {
		return recover_period;
	}
	public void setRecover_period(String recover_period) {
		this.recover_period = recover_period;
	}
	public String getRecover_account() {
		return recover_account;
	}
	public void setRecover_account(String recover_account) {
		this.recover_account = recover_account;
	}
	
	
}
