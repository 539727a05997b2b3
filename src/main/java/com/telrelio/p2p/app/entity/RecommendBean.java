/*
 * Describes one recommended borrowing project shown to the user: ids, amount, rate, name,
 * progress, image, status and type, an award marker, mobile-channel flags, a style title and a
 * period name. Values are stored and returned unchanged through getters and setters, with no logic
 * linking one field to another. is_mobile_type is the only int and reads 0 until set, while the
 * related is_mobile_app and is_mobile_wap are Strings that stay null until set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * @ClassName: RecommendBean
 */
public class RecommendBean implements Serializable {

	/**
	 * Changing this id makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -9045187463044608682L;
	private String borrow_nid;// 借款id
	private String borrow_userid; // 借款人id
	private String account;// 金额
	private String borrow_apr;// 年化收益
	private String name; // 推荐项目名称
	private String borrow_account_scale;// 进度
	private String picUrl;// 借款用途图片
	private String status; 		// 当前状态
	/**
	 * Held as text, so the type codes in its comment must be compared as strings, for example
	 * "1".equals(getBorrow_type()), which also copes with null.
	 */
	private String borrow_type; // 标的类型:5；导股金；1：秒标
	private String award;// 用户活动标识符 award
	/**
	 * Defaults to 0 when never set, so 0 also stands for an unset value; nothing here ties it to
	 * is_mobile_app or is_mobile_wap, and callers combine the three flags themselves.
	 */
	private int is_mobile_type; // 是否有手机端的限制
	private String is_mobile_app; // 手机端用户app是否能投标
	private String is_mobile_wap; // 手机端用户是否能投标 微吼是否能投标
	private String style_title;// 类型
	private String borrow_period_name;// 期限

	/**
	 * Static accessor for the version id; it belongs to the class, not to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBorrow_nid() {
		return borrow_nid;
	}

	public void setBorrow_nid(String borrow_nid) {
		this.borrow_nid = borrow_nid;
	}

	public String getBorrow_userid() {
		return borrow_userid;
	}

	public void setBorrow_userid(String borrow_userid) {
		this.borrow_userid = borrow_userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBorrow_period_name() {
		return borrow_period_name;
	}

	public void setBorrow_period_name(String borrow_period_name) {
		this.borrow_period_name = borrow_period_name;
	}

	public String getBorrow_apr() {
		return borrow_apr;
	}

	public void setBorrow_apr(String borrow_apr) {
		this.borrow_apr = borrow_apr;
	}

	public String getStyle_title() {
		return style_title;
	}

	public void setStyle_title(String style_title) {
		this.style_title = style_title;
	}

	public String getBorrow_account_scale() {
		return borrow_account_scale;
	}

	public void setBorrow_account_scale(String borrow_account_scale) {
		this.borrow_account_scale = borrow_account_scale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBorrow_type() {
		return borrow_type;
	}

	public void setBorrow_type(String borrow_type) {
		this.borrow_type = borrow_type;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getIs_mobile_type() {
		return is_mobile_type;
	}

	public void setIs_mobile_type(int is_mobile_type) {
		this.is_mobile_type = is_mobile_type;
	}

	public String getIs_mobile_app() {
		return is_mobile_app;
	}

	public void setIs_mobile_app(String is_mobile_app) {
		this.is_mobile_app = is_mobile_app;
	}

	public String getIs_mobile_wap() {
		return is_mobile_wap;
	}

	public void setIs_mobile_wap(String is_mobile_wap) {
		this.is_mobile_wap = is_mobile_wap;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}


}
