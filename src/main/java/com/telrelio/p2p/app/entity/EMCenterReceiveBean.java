/*
 * One row of the experience-fund profit list. Every flag is a string, so checks on is_late and
 * get_status must compare against the text "0" and "1", not against numbers. The term is stored
 * both as days and as months, and type decides which of the two describes it. The money, amount
 * and rate fields are numeric strings that must be parsed before any calculation.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 体验金收益领取列表项(experience/profitlist)
 */
public class EMCenterReceiveBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Code that reads this field compares it with the literal text "award" to tell a reward apart
     * from interest.
     */
    private String profit_type;//award:奖励, 其它:利息
    private String is_late;//0:未过期 1:已过期
    private String get_status;//0:未领取 1:已领取
    private String valid_date;//有效期
    private String money;//收益金额
    private String amount;//体验金金额
    private String rate;//年化利率
    /**
     * "1" is the only documented value and means a day-based term, in which case days holds the
     * length of the term.
     */
    private String type;//1:天标
    private String days;//期限(天)
    private String months;//期限(月)

    public String getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }

    public String getIs_late() {
        return is_late;
    }

    public void setIs_late(String is_late) {
        this.is_late = is_late;
    }

    public String getGet_status() {
        return get_status;
    }

    public void setGet_status(String get_status) {
        this.get_status = get_status;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
}
