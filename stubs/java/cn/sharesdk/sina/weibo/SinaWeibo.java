// Stand-in for the ShareSDK platform class cn.sharesdk.sina.weibo.SinaWeibo (not served here):
// only its platform name, which the app compares with Platform.getName().
package cn.sharesdk.sina.weibo;

/**
 * Not a Platform subclass here, unlike ShareSDK's SinaWeibo.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
