/*
 * Keeps at most one loading dialog on screen through a lazily created singleton. showDialog always
 * dismisses the current dialog before building a new one from the progressdialog_no_deal layout,
 * with progressdialog_anim running on its image. When the dialog is cancelable and has a tag,
 * pressing Back also cancels the HttpQueue requests under that tag. Callers pair showDialog with
 * dismissDialog, for example in a request's completion callback.
 */
package com.telrelio.p2p.app.singlemanager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpQueue;

public class LoadingUtil {

    /**
     * The single instance whose mDialog is shared by every caller.
     */
    public static LoadingUtil mLoadingUtil;
    private Dialog mDialog;

    private LoadingUtil() {

    }

    public static LoadingUtil getInstance() {
        if (mLoadingUtil == null) {
            mLoadingUtil = new LoadingUtil();
        }
        return mLoadingUtil;
    }

    public void showDialog(final Context context, String msg,
                           final boolean cancelBoolean, final String tag) {
        // Dismissing first means a second showDialog replaces the dialog instead of stacking
        // another on top.
        dismissDialog();
        // With a null context the call only dismisses the current dialog.
        if (context != null) {
            mDialog = createLoadingDialog(context, msg, cancelBoolean, tag);
            mDialog.show();
        }
    }

    public void showDialog(final Context context, String tag) {
        // Shortcut for a cancelable dialog with the default text 请稍候.
        showDialog(context, "请稍候", true, tag);
    }

    private Dialog createLoadingDialog(Context context, String msg,
                                       final boolean cancelBoolean, final String tag) {
        View v = View.inflate(context, R.layout.progressdialog_no_deal, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.progressdialog_anim);
        // Replaces the duration from the animation resource with 800 ms.
        hyperspaceJumpAnimation.setDuration(800);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog) {

            @Override
            public void onBackPressed() {
                //可取消时，返回键同时取消该tag下的网络请求
                if (!TextUtils.isEmpty(tag) && cancelBoolean) {
                    HttpQueue.getInstance().cancelRequests(tag);
                }
                super.onBackPressed();
            }

        };
        loadingDialog.setCancelable(cancelBoolean);
        // A touch outside never closes the dialog, even when it is cancelable.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;
    }

    public void dismissDialog() {
        // When no dialog is showing, only the reference below is cleared.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The singleton holds no dismissed dialog, and with it no finished screen.
        mDialog = null;
    }

}
