/*
 * One entry in the personal message list, holding its id, title, timestamp, body and read status.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 个人消息(message/lists)
 */
public class PersonalMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;//消息id
    private String name;//标题
    /**
     * An int, unlike most flags in these beans, so compare it with 0 and 1 as numbers; a value
     * that was never set reads as 0, meaning unread.
     */
    private int status;//0:未读 1:已读
    private String addtime;//时间
    private String contents;//内容

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
