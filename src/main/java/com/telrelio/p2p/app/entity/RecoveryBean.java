/*
 * Represents one investment in a list of amounts to be recovered: tender id, image, borrow name,
 * add time, amount, borrow period, repayment count, and transfer period and status. Each is held
 * as a String with a plain getter and setter, with no logic.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * @ClassName: RecoveryBean
 */
public class RecoveryBean implements Serializable {

	/**
	 * Changing this id makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 6870407834832578554L;
	private String tender_id;// 投标id
	private String picUrl;// 借款用途图片
	private String borrow_name;
	private String addtime;// 时间
	private String account;// 金额
	private String borrow_period;// 借款期限
	/**
	 * repay_times and borrow_period are separate strings; nothing here derives one from the other
	 * or checks that they agree.
	 */
	private String repay_times;// 还款期数
	private String change_period; // 转让天数
	/**
	 * Held as text, so its 0 to 3 codes must be compared as strings; a null means it was never
	 * set, which matches none of those codes.
	 */
	private String change_status; // 转让状态（0未，1转让中，2撤销，3完成）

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

	public String getChange_status() {
		return change_status;
	}

	public void setChange_status(String change_status) {
		this.change_status = change_status;
	}

	public String getChange_period() {
		return change_period;
	}

	public void setChange_period(String change_period) {
		this.change_period = change_period;
	}

	public String getRepay_times() {
		return repay_times;
	}

	public void setRepay_times(String repay_times) {
		this.repay_times = repay_times;
	}

	public String getBorrow_period() {
		return borrow_period;
	}

	public void setBorrow_period(String borrow_period) {
		this.borrow_period = borrow_period;
	}

	public String getTender_id() {
		return tender_id;
	}

	public void setTender_id(String tender_id) {
		this.tender_id = tender_id;
	}

}
