/*
 * A serializable record of income and spending totals. Total income breaks down into interest,
 * rewards and other income, and total spending into the management fee, overdue penalty interest
 * and other costs, with a return code and message. Every amount is text and no totals are summed
 * or checked. The serial id matches two other asset beans, which causes no clash because each id
 * belongs only to its own class.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class AssetsIncomeOrSpendingBean implements Serializable {
    /**
     * 收益和支出
     */
    private static final long serialVersionUID = -7668119265980022119L;

    private String income_all;//总收益
    /**
     * This has no explanatory comment. It pairs with income_other_all on the spending side.
     */
    private String outcome_other_all;
    private String outcome_all;//总支出
    private String income_interest;//利息收益
    /**
     * Going by the comments, this amount already includes the subsidy held separately in
     * red_envelope. Adding the two together would count the subsidy twice.
     */
    private String income_reward;  //平台补贴+活动奖励
    private String income_other_all;//其他收入总计
    private String red_envelope;//平台补贴
    private int returnCode;
    private String returnMessage;


    public String getIncome_all() {
        return income_all;
    }

    public void setIncome_all(String income_all) {
        this.income_all = income_all;
    }

    public String getIncome_interest() {
        return income_interest;
    }

    public void setIncome_interest(String income_interest) {
        this.income_interest = income_interest;
    }

    public String getIncome_reward() {
        return income_reward;
    }

    public void setIncome_reward(String income_reward) {
        this.income_reward = income_reward;
    }

    public String getRed_envelope() {
        return red_envelope;
    }

    public void setRed_envelope(String red_envelope) {
        this.red_envelope = red_envelope;
    }

    public String getIncome_other_all() {
        return income_other_all;
    }

    public void setIncome_other_all(String income_other_all) {
        this.income_other_all = income_other_all;
    }

    public String getOutcome_all() {
        return outcome_all;
    }

    public void setOutcome_all(String outcome_all) {
        this.outcome_all = outcome_all;
    }

    /**
     * These two spending parts are declared after the other accessors but belong with outcome_all.
     */
    private String service_fee;//支出管理费
    private String lose_interest;//逾期罚息


    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getLose_interest() {
        return lose_interest;
    }

    public void setLose_interest(String lose_interest) {
        this.lose_interest = lose_interest;
    }

    public String getOutcome_other_all() {
        return outcome_other_all;
    }

    public void setOutcome_other_all(String outcome_other_all) {
        this.outcome_other_all = outcome_other_all;
    }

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

}
