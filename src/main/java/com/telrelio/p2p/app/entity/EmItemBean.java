/*
 * One experience-fund loan item. It carries two identifiers, one for the loan and one for the
 * experience fund, plus a title, an annual rate, a term, a principal and the expected interest.
 * Every value is a string as received, so amounts and the rate must be parsed before any
 * arithmetic. The term is stored both as days and as months, and type selects which one applies,
 * with "1" meaning a day-based term.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 体验标(experience/item)
 */
public class EmItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Separate from experience_id; the two identify different records and must not be swapped.
     */
    private String borrow_id;//体验标id
    private String experience_id;//体验金id
    private String title;//标题
    private String rate;//年化利率
    private String type;//1:天标
    private String days;//期限(天)
    private String months;//期限(月)
    private String amount;//体验金金额
    private String interest;//收益
    private String interest_genday;//收益发放日

    public String getBorrow_id() {
        return borrow_id;
    }

    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }

    public String getExperience_id() {
        return experience_id;
    }

    public void setExperience_id(String experience_id) {
        this.experience_id = experience_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getInterest_genday() {
        return interest_genday;
    }

    public void setInterest_genday(String interest_genday) {
        this.interest_genday = interest_genday;
    }
}
