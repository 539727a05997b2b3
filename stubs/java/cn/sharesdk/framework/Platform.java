// Stand-in for the ShareSDK class cn.sharesdk.framework.Platform (not served here): a share target
// named by getName(), and the parameters shared to it.
package cn.sharesdk.framework;

/**
 * Not a Platform subclass here, unlike ShareSDK's own class.
 */
public abstract class Platform {

    public abstract String getName();

    public static class ShareParams {

        private String imageUrl;

        private String text;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
