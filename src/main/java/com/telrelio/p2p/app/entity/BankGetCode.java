/*
 * Has no fields; only whether parsing produces an instance matters.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 绑卡短信验证码(recharge/bindsendsms)，调用方只判断是否解析成功
 */
public class BankGetCode implements Serializable {

    private static final long serialVersionUID = 1L;
}
