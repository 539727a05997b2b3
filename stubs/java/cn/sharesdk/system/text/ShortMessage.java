// Stand-in for the ShareSDK platform class cn.sharesdk.system.text.ShortMessage (not served here):
// only its platform name, which the app compares with Platform.getName().
package cn.sharesdk.system.text;

/**
 * Not a Platform subclass here, unlike ShareSDK's ShortMessage.
 */
public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
