/*
 * Holds the unread count as an int, so it reads as 0 when it was never set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 未读消息数(message/noread)
 */
public class MessageNoRead implements Serializable {

    private static final long serialVersionUID = 1L;

    private int noread;//未读条数

    public int getNoread() {
        return noread;
    }

    public void setNoread(int noread) {
        this.noread = noread;
    }
}
