/*
 * Holds the expected income as one string, kept exactly as received and not formatted.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 预期收益(tender/income)
 */
public class EarningsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String income;//预期收益

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
