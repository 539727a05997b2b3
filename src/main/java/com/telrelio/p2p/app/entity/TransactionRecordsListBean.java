/*
 * Holds one transaction record entry as four unparsed strings: a type label, a time, a balance
 * change and a balance. Entries are collected in TransactionRecordsBean's log list; no formatting,
 * sign handling or arithmetic happens here, so readers must parse the values themselves.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 交易记录条目
 */
public class TransactionRecordsListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String account_type_name;
	private String addtime;
	private String balance_change;
	private String balance;
	public String getAccount_type_name() {
		return account_type_name;
	}
	public void setAccount_type_name(String account_type_name) {
		this.account_type_name = account_type_name;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getBalance_change() {
		return balance_change;
	}
	public void setBalance_change(String balance_change) {
		this.balance_change = balance_change;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}

}
