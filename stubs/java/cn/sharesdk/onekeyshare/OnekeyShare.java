// Stand-in for the ShareSDK class cn.sharesdk.onekeyshare.OnekeyShare (not served here).
// show(Context) hands the text and link to Android's own share chooser (ACTION_SEND, text/plain).
// The chooser picks no platform in advance and takes no image, site or authorisation settings,
// so those setters and the per-platform callback have no effect here.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;

    private String text;

    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + " " + (url == null ? "" : url));
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
