/*
 * Describes one entry in a list of items awaiting publication: award, identifiers, number,
 * product, publish time, annual rate, amount, period and style. Each is stored as a String behind
 * a getter and setter, with no logic.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

public class PrepubListBean implements Serializable {

	/**
	 * A constant id of 1 keeps older serialized streams readable only while the fields stay
	 * compatible; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String award;// 奖励
	/**
	 * borrow_nid and id are separate fields; nothing here keeps them in step, so setting one
	 * leaves the other unchanged.
	 */
	private String borrow_nid;
	private String id;
	private String pubnum; //标号
	private String product; //产品
	private String pubtime; //发布时间
	/**
	 * Rate, amount and period are text, so sorting or arithmetic needs parsing, and string order
	 * differs from numeric order: "10" sorts before "9".
	 */
	private String borrow_apr; //年率
	private String account; //金额
	private String borrow_period; //期限
	private String borrow_style; //类型
	
	public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }
    
	public String getBorrow_nid() {
		return borrow_nid;
	}
	
	public void setBorrow_nid(String borrow_nid) {
		this.borrow_nid = borrow_nid;
	}
	
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getPubnum()
	{
		return pubnum;
	}
	public void setPubnum(String pubnum)
	{
		this.pubnum = pubnum;
	}
	public String getProduct()
	{
		return product;
	}
	public void setProduct(String product)
	{
		this.product = product;
	}
	public String getPubtime()
	{
		return pubtime;
	}
	public void setPubtime(String pubtime)
	{
		this.pubtime = pubtime;
	}
	public String getBorrow_apr()
	{
		return borrow_apr;
	}
	public void setBorrow_apr(String borrow_apr)
	{
		this.borrow_apr = borrow_apr;
	}
	public String getAccount()
	{
		return account;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}
	public String getBorrow_period()
	{
		return borrow_period;
	}
	public void setBorrow_period(String borrow_period)
	{
		this.borrow_period = borrow_period;
	}
	public String getBorrow_style()
	{
		return borrow_style;
	}
	public void setBorrow_style(String borrow_style)
	{
		this.borrow_style = borrow_style;
	}


}
