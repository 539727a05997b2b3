/*
 * Flat serializable record for one repayment entry. It has the same eight string fields as
 * RepaymentPlanBean's inner detail row, but as a top-level class, so it needs no enclosing
 * instance. Amounts, times and day counts are all kept as unparsed strings, and the accessors only
 * read and write fields with no checks.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 还款计划详情
 */
public class RepaymentPlanListBean implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable after compatible field changes, instead of
	 * depending on a computed one.
	 */
	private static final long serialVersionUID = 1L;

	private String repay_id;
	private String borrow_name;
	private String borrow_nid;
	private String late_days;
	private String repay_time;
	private String repay_period;
	private String repay_account;
	private String picUrl;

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
	public String getRepay_id() {
		return repay_id;
	}
	public void setRepay_id(String repay_id) {
		this.repay_id = repay_id;
	}
	public String getBorrow_nid() {
		return borrow_nid;
	}
	public void setBorrow_nid(String borrow_nid) {
		this.borrow_nid = borrow_nid;
	}
	public String getLate_days() {
		return late_days;
	}
	public void setLate_days(String late_days) {
		this.late_days = late_days;
	}
	public String getRepay_time() {
		return repay_time;
	}
	public void setRepay_time(String repay_time) {
		this.repay_time = repay_time;
	}
	public String getRepay_period() {
		return repay_period;
	}
	public void setRepay_period(String repay_period) {
		this.repay_period = repay_period;
	}
	public String getRepay_account() {
		return repay_account;
	}
	public void setRepay_account(String repay_account) {
		this.repay_account = repay_account;
	}

}
