/*
 * Payload parsed from the android extra field of a push message. pushType selects the action, and
 * it is text, so comparisons must use strings such as "2". Property gathers every possible jump
 * argument in one object, and a handler reads the field that fits the type, for example borrow_nid
 * for a loan-detail push or url and title for a web page.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 推送消息附加字段android中的内容
 */
public class PushClass implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pushType;//0:预发布消息 1:系统消息 2:标详情 3:网页 4:版本更新
    private Property property;//跳转参数

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    /**
     * 跳转参数
     */
    public static class Property implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each field stays null until it is set, so a handler should check the one it needs before
         * using it.
         */
        private String article_id;//文章id
        private String borrow_nid;//标id
        private String url;//网页地址
        private String title;//标题

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getBorrow_nid() {
            return borrow_nid;
        }

        public void setBorrow_nid(String borrow_nid) {
            this.borrow_nid = borrow_nid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
