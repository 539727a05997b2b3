/*
 * Holds the email, phone and card check flags as unparsed strings, so what a value means is left
 * to the reader. The explicit serialVersionUID pins serialized copies to that fixed id rather than
 * one computed from the class.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/** 
 * 账户安全信息
 */
public class UserSecurityCheckBean implements Serializable{
	private static final long serialVersionUID = 1702176137656462505L;
	private String email_checked;
	private String phone_checked;
	private String card_checked;
	public String getEmail_checked() {
		return email_checked;
	}
	public void setEmail_checked(String email_checked) {
		this.email_checked = email_checked;
	}
	public String getPhone_checked() {
		return phone_checked;
	}
	public void setPhone_checked(String phone_checked) {
		this.phone_checked = phone_checked;
	}
	public String getCard_checked() {
		return card_checked;
	}
	public void setCard_checked(String card_checked) {
		this.card_checked = card_checked;
	}
	
}
