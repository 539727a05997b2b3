/*
 * Splash-screen image address, which stays null until it is set.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;

/**
 * 启动页图片(banner/intro)
 */
public class StartPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pic;//图片地址

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
