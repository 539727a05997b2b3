/*
 * Models a repayment calendar: a total pending amount plus a list of months, each holding the days
 * that have amounts due. getRecoverDays flattens that two-level structure into one list. In it,
 * each month is announced by a header entry whose day field holds the month text, followed by that
 * month's own day entries. getLastMonth reads the final month of the same list, so both methods
 * depend on lists being set first.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentPlanBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private String reover_total_wait; // 合计待收总额
    
    /**
     * Months are kept in the order given, and both getRecoverDays and getLastMonth rely on that
     * order.
     */
    private List<PaymentItem> lists;
    
    public String getReover_total_wait()
    {
		return reover_total_wait;
	}
	public void setReover_total_wait(String reover_total_wait)
	{
		this.reover_total_wait = reover_total_wait;
	}
	public List<PaymentItem> getLists() {
        return lists;
    }
    
    public void setLists(List<PaymentItem> lists) {
        this.lists = lists;
    }
    
    /**
     * Returns null when lists was never set and an empty list when lists is empty. Example: month
     * A with 3 days and month B with 2 days give 7 entries: header A, A's 3 days, header B, B's 2
     * days. A month whose recover_day is null makes addAll throw NullPointerException.
     */
    public List<PaymentItem.RecoverDay> getRecoverDays() {
        if (lists == null) {
            return null;
        }
        List<PaymentItem.RecoverDay> recoverDays = new ArrayList<PaymentPlanBean.PaymentItem.RecoverDay>();
        for (PaymentItem lt : lists) {
            // month header entry followed by that month's days
            PaymentItem.RecoverDay rday = new PaymentPlanBean().new PaymentItem().new RecoverDay();
            rday.setDay(lt.getMonth());
            recoverDays.add(rday);
            
            // The month's own day objects are added directly rather than copied, so the returned
            // list shares them with this bean.
            recoverDays.addAll(lt.getRecover_day());
        }
        return recoverDays;
    }
    
    /**
     * Gives null for a missing or empty list and otherwise the month of the last entry, relying on
     * the list's order.
     */
    public String getLastMonth() {
        if (lists == null || lists.isEmpty()) {
            return null;
        }
        
        return lists.get(lists.size() - 1).getMonth();
    }
    
    /**
     * As a non-static inner class, each instance holds a reference to its enclosing
     * PaymentPlanBean, so serializing a PaymentItem also serializes that bean.
     */
    public class PaymentItem implements Serializable {
        private String month;
        
        private List<RecoverDay> recover_day;
        
        public String getMonth() {
            return month;
        }
        
        public void setMonth(String month) {
            this.month = month;
        }
        
        public List<RecoverDay> getRecover_day() {
            return recover_day;
        }
        
        public void setRecover_day(List<RecoverDay> recover_day) {
            this.recover_day = recover_day;
        }
        
        public class RecoverDay implements Serializable {
            private String day;
            
            private String items; // 待收投标金额
            
            private String capital_day; // 当日待收本金
            
            private String interest_day; // 当日待收利息
            
            private String late_days; // 逾期天数
            
            public String getDay() {
                return day;
            }
            
            public void setDay(String day) {
                this.day = day;
            }
            
            public String getItems() {
                return items;
            }
            
            public void setItems(String items) {
                this.items = items;
            }
            
            public String getCapital_day() {
                return capital_day;
            }
            
            public void setCapital_day(String capital_day) {
                this.capital_day = capital_day;
            }
            
            public String getInterest_day() {
                return interest_day;
            }
            
            public void setInterest_day(String interest_day) {
                this.interest_day = interest_day;
            }
            
            public String getLate_days() {
                return late_days;
            }
            
            public void setLate_days(String late_days) {
                this.late_days = late_days;
            }
            
        }
    }
}
