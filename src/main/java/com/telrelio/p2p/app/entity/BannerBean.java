/*
 * Home-page banner response, made of a list of carousel pictures and one share payload, each
 * modelled by a nested static class. Both nested classes also implement Serializable, because
 * serializing a BannerBean also writes its pic list and share object, and any member that is not
 * serializable would throw NotSerializableException.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播图和分享内容(banner/index)
 */
public class BannerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Picture> pic;//轮播图
    private Share share;//分享内容

    public List<Picture> getPic() {
        return pic;
    }

    public void setPic(List<Picture> pic) {
        this.pic = pic;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * 轮播图
     */
    public static class Picture implements Serializable {

        /**
         * A Picture pairs an image address with the link opened when the picture is tapped, and
         * both fields stay null until they are set.
         */
        private static final long serialVersionUID = 1L;

        private String pic;//图片地址
        private String url;//点击打开的链接

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 分享内容
     */
    public static class Share implements Serializable {

        /**
         * A Share holds the text and the link used together for one share action.
         */
        private static final long serialVersionUID = 1L;

        private String share_content;//分享文字
        private String share_url;//分享链接

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
