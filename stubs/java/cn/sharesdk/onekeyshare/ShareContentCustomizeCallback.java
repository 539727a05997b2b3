// Stand-in for the ShareSDK interface cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (not
// served here): lets the app change the shared parameters for one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
