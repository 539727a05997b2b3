/*
 * Detail of one system message, filled field by field by JsonHelper. is_prepub decides which body
 * applies: when it is 1, contents lists the pre-released loans and contentss is not meant to be
 * read; when it is 0, contentss holds the text and contents is not meant to be read.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息详情(article/detail)，由JsonHelper逐项填充
 */
public class PrepubBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String article_id;//文章id
    private String name;//标题
    private String publish;//发布时间
    /**
     * Being an int, it reads as 0 (an ordinary message) if it was never set.
     */
    private int is_prepub;//1:预发布(contents为标列表) 0:普通(contentss为文字)
    private List<PrepubListBean> contents;//预发布的标
    private String contentss;//普通消息内容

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

    public List<PrepubListBean> getContents() {
        return contents;
    }

    public void setContents(List<PrepubListBean> contents) {
        this.contents = contents;
    }

    public String getContentss() {
        return contentss;
    }

    public void setContentss(String contentss) {
        this.contentss = contentss;
    }
}
