/*
 * Carries the paging values that accompany a page of transaction records, all kept as strings, so
 * callers must parse them before any page arithmetic; each may be null when it was never set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 翻页信息
 */
public class TransactionRecordsPageBarBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String current;
	private String recordNum;
	private String pageNum;
	public String getCurrent() {
		return current;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public String getRecordNum() {
		return recordNum;
	}
	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	
}
