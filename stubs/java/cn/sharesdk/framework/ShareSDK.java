// Stand-in for the ShareSDK class cn.sharesdk.framework.ShareSDK (not served here). Sharing goes
// through Android's own share chooser (see OnekeyShare), so there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
