/*
 * Holds a repayment schedule as an outstanding total plus an ordered list of per-day groups, each
 * with a day label, that day's amount and its detail rows. getRepaymentDays flattens the groups
 * into one list in which a header row built from each group's day and amount comes right before
 * that group's own rows. getLastDay reads the day of the final group. Both inner classes are
 * non-static, so a detail row can only be created through a group instance, which itself needs a
 * plan instance.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划
 */
public class RepaymentPlanBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 待收总额
	 */
	private String repay_total_wait;
	/**
	 * Order matters: getLastDay takes the last element as the final day, and getRepaymentDays
	 * keeps this order.
	 */
	private List<RepaymentItem> lists;
	public String getRepay_total_wait() {
		return repay_total_wait;
	}
	public void setRepay_total_wait(String repay_total_wait) {
		this.repay_total_wait = repay_total_wait;
	}
	public List<RepaymentItem> getLists() {
		return lists;
	}
	public void setLists(List<RepaymentItem> lists) {
		this.lists = lists;
	}

	/**
	 * 将每日汇总与当日明细依次展开为一个列表
	 */
	public List<RepaymentItem.RepaymentDay> getRepaymentDays() {
		// A null list gives null rather than an empty list, so callers must check; an empty list
		// gives an empty result.
		if (lists == null) {
			return null;
		}
		List<RepaymentItem.RepaymentDay> repaymentDays = new ArrayList<>();
		for (RepaymentItem repaymentItem : lists){
			// The header row needs throwaway outer instances because RepaymentDay is an inner
			// class; it carries the day label in late_days and the day total in repay_account, and
			// every other field stays null.
			RepaymentItem.RepaymentDay repaymentDay = new RepaymentPlanBean().new RepaymentItem().
					new RepaymentDay();
			repaymentDay.setLate_days(repaymentItem.getDay());
			repaymentDay.setRepay_account(repaymentItem.getDay_account());
			repaymentDays.add(repaymentDay);
			// Example: groups holding 2 and 3 rows flatten to 7 entries, in the order header, 2
			// rows, header, 3 rows; a group whose day_list is null makes addAll throw
			// NullPointerException.
			repaymentDays.addAll(repaymentItem.getDay_list());
		}
		return repaymentDays;
	}

	public String getLastDay(){
		// Returns null for a null or empty list; otherwise it returns the last group's day, which
		// may itself be null.
		if (lists == null || lists.isEmpty()) {
			return null;
		}
		return lists.get(lists.size() - 1).getDay();
	}

	/**
	 * 每日
	 */
	public class RepaymentItem implements Serializable {
		private String day;
		private String day_account;
		private List<RepaymentDay> day_list;
		public String getDay() {
			return day;
		}
		public void setDay(String day) {
			this.day = day;
		}
		public String getDay_account() {
			return day_account;
		}
		public void setDay_account(String day_account) {
			this.day_account = day_account;
		}
		public List<RepaymentDay> getDay_list() {
			return day_list;
		}
		public void setDay_list(List<RepaymentDay> day_list) {
			this.day_list = day_list;
		}
		public class RepaymentDay implements Serializable {
			private String borrow_name;
			private String repay_id;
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
	}
}
