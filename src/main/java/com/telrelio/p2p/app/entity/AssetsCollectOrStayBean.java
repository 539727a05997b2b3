/*
 * A serializable record of an account's amounts waiting to be received and waiting to be repaid.
 * Each total has a principal part and an interest part, with a return code and message. All
 * amounts are text, and the class stores whatever it is given, with no sums or checks.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class AssetsCollectOrStayBean implements Serializable {
    /**
     * 待收和待还
     */
    private static final long serialVersionUID = -7668119265980022119L;

    /**
     * As an int, this reads 0 when the response carries no code.
     */
    private int returnCode;

    private String returnMessage;
    /**
     * The two fields below are its principal and interest parts. No sum is computed or checked
     * here.
     */
    private String recover_wait_all;//我的待收总额
    private String await_principal;//待收本金
    private String await_interest;//待收利息

    /**
     * The comment's formula is worked out before the value arrives. This class does no
     * subtraction.
     */
    private String repay_wait_all;//我的待还总额=我的借款-以还本金
    private String total_capital_wait;//待还本金
    private String total_interest_wait;//待还利息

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

    public String getRecover_wait_all() {
        return recover_wait_all;
    }

    public void setRecover_wait_all(String recover_wait_all) {
        this.recover_wait_all = recover_wait_all;
    }

    public String getAwait_principal() {
        return await_principal;
    }

    public void setAwait_principal(String await_principal) {
        this.await_principal = await_principal;
    }

    public String getAwait_interest() {
        return await_interest;
    }

    public void setAwait_interest(String await_interest) {
        this.await_interest = await_interest;
    }

    public String getRepay_wait_all() {
        return repay_wait_all;
    }

    public void setRepay_wait_all(String repay_wait_all) {
        this.repay_wait_all = repay_wait_all;
    }

    public String getTotal_capital_wait() {
        return total_capital_wait;
    }

    public void setTotal_capital_wait(String total_capital_wait) {
        this.total_capital_wait = total_capital_wait;
    }

    public String getTotal_interest_wait() {
        return total_interest_wait;
    }

    public void setTotal_interest_wait(String total_interest_wait) {
        this.total_interest_wait = total_interest_wait;
    }
}
