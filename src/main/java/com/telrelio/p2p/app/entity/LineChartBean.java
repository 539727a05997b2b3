/*
 * One point of the asset line chart. num is the x coordinate and the other six fields are the y
 * values of separate series, all stored as strings. A chart builds each series by reading the same
 * field from every point and parsing it as a number.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 资产折线图的一个点(chart/stat_zhe)
 */
public class LineChartBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Integer text; for example "3" parses to x = 3.
     */
    private String num;//横坐标(整数字符串)
    private String income;//收入
    private String outcome;//支出
    private String recover;//待收
    private String repay;//待还
    private String invest;//出借
    private String borrow;//借款

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getRecover() {
        return recover;
    }

    public void setRecover(String recover) {
        this.recover = recover;
    }

    public String getRepay() {
        return repay;
    }

    public void setRepay(String repay) {
        this.repay = repay;
    }

    public String getInvest() {
        return invest;
    }

    public void setInvest(String invest) {
        this.invest = invest;
    }

    public String getBorrow() {
        return borrow;
    }

    public void setBorrow(String borrow) {
        this.borrow = borrow;
    }
}
