/*
 * Emergency contact record made of a name, a phone number and a relation, each a plain string. The
 * getters and setters pass values through without any validation.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 紧急联系人(account/show_linkMan)
 */
public class LinkmanBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String linkman;//联系人
    private String linkmanphone;//联系人电话
    private String relation;//关系

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkmanphone() {
        return linkmanphone;
    }

    public void setLinkmanphone(String linkmanphone) {
        this.linkmanphone = linkmanphone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
