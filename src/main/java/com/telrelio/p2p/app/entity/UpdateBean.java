/*
 * Version-check result holding the server version, the update plan, the title and text of the
 * update, and the address of the install package.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 版本更新(version/check)
 */
public class UpdateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Double, so it can be null, and unboxing a null value into a primitive double such as
     * the one P2PApplication.setServerVersion takes throws NullPointerException.
     */
    private Double serverVersion;//服务器版本
    /**
     * An int that reads as 0 when it was never set, which lies outside the documented values 1 to
     * 3.
     */
    private int updatePlan;//1:不提示 2:可取消更新 3:强制更新
    private String updateTitle;//更新标题
    private String updateContent;//更新内容
    private String url;//安装包地址

    public Double getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(Double serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getUpdatePlan() {
        return updatePlan;
    }

    public void setUpdatePlan(int updatePlan) {
        this.updatePlan = updatePlan;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
