/*
 * Holds one user's account summary as a plain serializable bean: money totals, counts of tenders
 * and loans, verification flags, contact details and several status markers, each behind its own
 * getter and setter. No method computes or checks anything, and every value is stored and returned
 * exactly as given. Only toString reads several fields together. Almost every field is a String,
 * so callers that compare, sum or format amounts must parse them first, and a null means the value
 * was never set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through Java serialization whole; every field is a
 * String or an int, both serializable, so nothing in its object graph blocks that.
 */
public class MyMainBean implements Serializable{
	/**
	 * Fixed version id: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1809063106871872150L;
	private String username;
	private String photourl;// 头像URL
	/**
	 * Money values such as total_credit, balance and the interest and principal amounts are text,
	 * so any arithmetic needs a parse that fails on non-numeric or null input.
	 */
	private String total_credit;// 账户总计
	private String rate;// 账户总计-收益率
	private String balance;// 可用金额
	private String recover_clear_interest;// 我带待收利息
	private String recover_wait_account;// 待收本金
	private String repay_wait_account;// 待还本息
	private String tender_succ_num;// 我参与的项目
	private String loan_succ_num;// 我发起的借款
	/**
	 * The four *_checked flags are Strings rather than booleans, and nothing here gives their
	 * values a meaning, so callers decide which text counts as verified.
	 */
	private String email_checked;// 是否验证邮箱
	private String phone_checked;// 是否验证手机
	private String card_checked;// 是否验证身份证
	private String contact_checked;// 是否验证紧急联系人
	private String email;//邮箱
	private String phone;//呼叫电话
	private String realname ;//姓名
	private String contact_name ;//紧急联系人
	private String handpassword;//是否有手势密码（0未开启，1开启）
	/**
	 * The *_txt fields sit beside email, phone, realname and contact_name as separate strings;
	 * nothing links each pair, so setting one never changes its counterpart.
	 */
	private String email_txt;
	private String phone_txt;
	private String realname_txt;
	private String contact_txt;
	private String isExpTender;
	private String active;// 用户活动标识符
	private String pay_status;// 用户是否已充值
	/**
	 * The only int property: it reads 0 rather than null when never set, so a stored 0 cannot be
	 * told apart from an unset value.
	 */
	private int active_borrow_auto;
	private String user_safe; // 安全度数
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	/**
	 * Static accessor for the version id; it belongs to the class, not to any instance, and
	 * returns the same constant every time.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * An ordinary instance field even though it is declared among the methods; it stays null until
	 * setReturnMessage is called.
	 */
	private String returnMessage;

	public String getUser_safe() {
		return user_safe;
	}
	public void setUser_safe(String user_safe) {
		this.user_safe = user_safe;
	}
	public String getReturnMessage() {
		return returnMessage;
	}
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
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
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getRecover_clear_interest() {
		return recover_clear_interest;
	}
	public void setRecover_clear_interest(String recover_clear_interest) {
		this.recover_clear_interest = recover_clear_interest;
	}
	public String getRecover_wait_account() {
		return recover_wait_account;
	}
	public void setRecover_wait_account(String recover_wait_account) {
		this.recover_wait_account = recover_wait_account;
	}
	public String getRepay_wait_account() {
		return repay_wait_account;
	}
	public void setRepay_wait_account(String repay_wait_account) {
		this.repay_wait_account = repay_wait_account;
	}
	public String getTender_succ_num() {
		return tender_succ_num;
	}
	public void setTender_succ_num(String tender_succ_num) {
		this.tender_succ_num = tender_succ_num;
	}
	public String getLoan_succ_num() {
		return loan_succ_num;
	}
	public void setLoan_succ_num(String loan_succ_num) {
		this.loan_succ_num = loan_succ_num;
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
	public String getIsExpTender() {
		return isExpTender;
	}
	public void setIsExpTender(String isExpTender) {
		this.isExpTender = isExpTender;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public int getActive_borrow_auto() {
		return active_borrow_auto;
	}
	public void setActive_borrow_auto(int active_borrow_auto) {
		this.active_borrow_auto = active_borrow_auto;
	}
	@Override
	public String toString() {
		// Builds a one-line dump in declaration order, mainly useful for logging; it includes
		// returnMessage but leaves out active, pay_status, active_borrow_auto and user_safe, so a
		// field shows up here only when it is added to this string by hand. Null fields print as
		// the text null.
		return "MyMainBean [username=" + username + ", photourl=" + photourl + ", total_credit=" + total_credit
				+ ", rate=" + rate + ", balance=" + balance + ", recover_clear_interest=" + recover_clear_interest
				+ ", recover_wait_account=" + recover_wait_account + ", repay_wait_account=" + repay_wait_account
				+ ", tender_succ_num=" + tender_succ_num + ", loan_succ_num=" + loan_succ_num + ", email_checked="
				+ email_checked + ", phone_checked=" + phone_checked + ", card_checked=" + card_checked
				+ ", contact_checked=" + contact_checked + ", email=" + email + ", phone=" + phone + ", realname="
				+ realname + ", contact_name=" + contact_name + ", handpassword=" + handpassword + ", email_txt="
				+ email_txt + ", phone_txt=" + phone_txt + ", realname_txt=" + realname_txt + ", contact_txt="
				+ contact_txt + ", isExpTender=" + isExpTender + ", returnMessage=" + returnMessage + "]";
	}
}
