/*
 * Serializable placeholder with no fields, so it carries no parsed values.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 我要借款：月标(ApplyForCreditBean.month_apr_android的元素)
 */
public class ApplyMoth_AprBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
