/*
 * One entry in the system message list; is_prepub tells whether opening the entry leads to a
 * pre-release detail with a list of loans or to a plain text message.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 系统消息(article/lists)
 */
public class SystemMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String article_id;//文章id
    private String name;//标题
    private String publish;//发布时间
    /**
     * An int that reads as 0, meaning an ordinary message, when it was never set.
     */
    private int is_prepub;//0:普通 1:预发布

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public int getIs_prepub() {
        return is_prepub;
    }

    public void setIs_prepub(int is_prepub) {
        this.is_prepub = is_prepub;
    }
}
