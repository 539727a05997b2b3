/*
 * Serializable placeholder with no fields, so it carries no parsed values.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 我要借款：天标(ApplyForCreditBean.day_apr_android的元素)
 */
public class ApplyDay_AprBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
