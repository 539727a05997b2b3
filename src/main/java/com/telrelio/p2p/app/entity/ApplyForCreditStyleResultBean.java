/*
 * Serializable placeholder with no fields, so it carries no parsed values.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 我要借款：标的类型详情(ApplyForCreditBean.style_result的元素)
 */
public class ApplyForCreditStyleResultBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
