/*
 * A serializable record of trial-fund loan offers, split into three tiers named one, two and three
 * that share the same nested type. Each tier holds a money multiple and a list of entries, and
 * each entry carries an amount label, a list of month terms and a description text. A
 * realname_status string says whether the paid-interest trial loan is shown.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

public class EMCenterProvideBean implements Serializable {

    /*
    * 体验金提供标
    **/
    private static final long serialVersionUID = 5824804349967346529L;

    private String realname_status;//是否满足体验权限：0，不显示付息体验标，1：显示付息体验标

    /**
     * The three tiers are separate fields, not a list, so adding a tier means adding a field and
     * accessors.
     */
    private PageOneTypeBean one;
    private PageOneTypeBean two;
    private PageOneTypeBean three;
    /**
     * Both nested classes are Serializable because instances of them are reachable from this
     * serializable outer object, and Java serialization fails on any non-serializable member it
     * reaches.
     */
    public static class PageOneTypeBean implements Serializable {
        private String money_times;
        public String getMoney_times() {
            return money_times;
        }
        public void setMoney_times(String money_times) {
            this.money_times = money_times;
        }
        public List<Type> getBorrow() {
            return borrow;
        }
        public void setBorrow(List<Type> borrow) {
            this.borrow = borrow;
        }

        private List<Type> borrow;



    }

    public static class Type implements Serializable {
        private String money_tender;//本文案:1-10元
        /**
         * Months come as strings such as "3" and must be parsed before any date or period maths.
         */
        private List<String> months;//[3,5,6] //投资期限月
        private String txt;//前x个月20%返利,第X个月90%返利(最后一个月收益)实际上选择3个月和6个月就传一个数组3个节点
        public String getMoney_tender() {
            return money_tender;
        }
        public void setMoney_tender(String money_tender) {
            this.money_tender = money_tender;
        }
        public List<String> getMonths() {
            return months;
        }
        public void setMonths(List<String> months) {
            this.months = months;
        }
        public String getTxt() {
            return txt;
        }
        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    public PageOneTypeBean getOne() {
        return one;
    }

    public void setOne(PageOneTypeBean one) {
        this.one = one;
    }

    public PageOneTypeBean getTwo() {
        return two;
    }

    public void setTwo(PageOneTypeBean two) {
        this.two = two;
    }

    public PageOneTypeBean getThree() {
        return three;
    }

    public void setThree(PageOneTypeBean three) {
        this.three = three;
    }

    public String getRealname_status() {
        return realname_status;
    }
    public void setRealname_status(String realname_status) {
        this.realname_status = realname_status;
    }
}
