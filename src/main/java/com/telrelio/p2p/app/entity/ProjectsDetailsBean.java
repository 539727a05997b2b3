/*
 * Holds the full detail view of one borrowing project: progress, received and pending amounts,
 * repayment style and time, identifiers, participant count, image, status, rate and flags. It also
 * carries a return code and message next to that data, so one object holds both the outcome and
 * the payload. No method derives one value from another; each is read and written only through its
 * own accessors. Most values are Strings, while bill_type and returnCode are ints that read 0
 * until set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class ProjectsDetailsBean implements Serializable {

	/**
	 * Changing this id makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -598188814269778246L;
	/**
	 * The progress, pending and received amounts are stored independently; nothing here checks
	 * that they agree with each other or with account.
	 */
	private String borrow_account_scale;// 项目详情-项目进度
	private String borrow_account_wait;// 项目详情-待收金额
	private String borrow_account_yes;// 项目详情-已收金额
	private String style_title;// 项目详情-还款方式
	private String used_time;// 项目详情-还款时间
	private String borrow_nid;// 项目详情-编号
	private String verify_time;// 项目发布时间
	private String tender_times;// 投标人数.参与人数
	private String picUrl;// 借款用途图片
	private String name;// 名称
	private String borrow_status_nid;// 状态
	private String account;// 金额
	private String borrow_apr;// 年利率
	private String post_type;// 累计当日还款类型（0-每日 1-完成后）
	private String borrow_period_name; // 分期还款 格式X个月/还款期数
	/**
	 * Compare as a string, for example "1".equals(getBorrow_password()), since the field is text
	 * and may be null.
	 */
	private String borrow_password; // 密码标(1-密码标)
	private String award;// 用户活动标识符 award

	/**
	 * Accessor for bill_type, whose field is declared below these methods; where it sits in the
	 * class does not change behaviour.
	 */
	public int getBill_type() {
		return bill_type;
	}

	public void setBill_type(int bill_type) {
		this.bill_type = bill_type;
	}

	/**
	 * Reads 0 when never set, a value outside the 1 to 3 range in its comment, so code that
	 * switches on it needs a default branch.
	 */
	private int bill_type;//标类型：1-代偿标,2-专项标,3-计划标

	/**
	 * Static accessor for the version id; it returns the class constant, not anything held by an
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	/**
	 * Reads 0 until setReturnCode is called, so an unset code cannot be told apart from a real 0;
	 * returnMessage stays null until set.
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
	public String getBorrow_account_scale() {
		return borrow_account_scale;
	}
	public void setBorrow_account_scale(String borrow_account_scale) {
		this.borrow_account_scale = borrow_account_scale;
	}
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBorrow_status_nid() {
		return borrow_status_nid;
	}
	public void setBorrow_status_nid(String borrow_status_nid) {
		this.borrow_status_nid = borrow_status_nid;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getBorrow_apr() {
		return borrow_apr;
	}
	public void setBorrow_apr(String borrow_apr) {
		this.borrow_apr = borrow_apr;
	}

	public String getPost_type() {
		return post_type;
	}

	public void setPost_type(String post_type) {
		this.post_type = post_type;
	}

	public String getBorrow_period_name() {
		return borrow_period_name;
	}

	public void setBorrow_period_name(String borrow_period_name) {
		this.borrow_period_name = borrow_period_name;
	}

	public String getBorrow_account_wait() {
		return borrow_account_wait;
	}

	public void setBorrow_account_wait(String borrow_account_wait) {
		this.borrow_account_wait = borrow_account_wait;
	}

	public String getBorrow_account_yes() {
		return borrow_account_yes;
	}

	public void setBorrow_account_yes(String borrow_account_yes) {
		this.borrow_account_yes = borrow_account_yes;
	}

	public String getStyle_title() {
		return style_title;
	}

	public void setStyle_title(String style_title) {
		this.style_title = style_title;
	}

	public String getUsed_time() {
		return used_time;
	}

	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}

	public String getTender_times() {
		return tender_times;
	}

	public void setTender_times(String tender_times) {
		this.tender_times = tender_times;
	}

	public String getVerify_time() {
		return verify_time;
	}

	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}

	public String getBorrow_password() {
		return borrow_password;
	}

	public void setBorrow_password(String borrow_password) {
		this.borrow_password = borrow_password;
	}
}
