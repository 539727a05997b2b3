/*
 * Pairs one page of transaction log entries with the paging information for that page. Both are
 * held as given, with no copying or null checks, and either may be null if it was never set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordsBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private List<TransactionRecordsListBean> loglist;
	private TransactionRecordsPageBarBean pageBar;
	public List<TransactionRecordsListBean> getLoglist() {
		return loglist;
	}
	public void setLoglist(List<TransactionRecordsListBean> loglist) {
		this.loglist = loglist;
	}
	public TransactionRecordsPageBarBean getPageBar() {
		return pageBar;
	}
	public void setPageBar(TransactionRecordsPageBarBean pageBar) {
		this.pageBar = pageBar;
	}


}
