/*
 * A full-size overlay that shows a loading image, then an error, empty or hidden state. Callers
 * start with onLoading(), which stamps the time, and then report an outcome. onError and onNoData
 * hold their state back through the view's handler so the loading image stays up for at least one
 * second. The delayed runnables runError and runNoData are cancelled by the other outcomes, so a
 * late post cannot overwrite a newer state. The retry button goes back to loading and notifies the
 * OnRetryListener.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.util.PixlsUtil;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;

public class LoadingView extends LinearLayout {

    private ImageView progressBar;
    private TextView textView;
    private Button button;
    private OnRetryListener mOnRetryListener;
    /**
     * Time of the last loading() call. It stays 0 until then, so the gap is huge and an outcome
     * reported before any loading shows at once.
     */
    private long lastTimeMillis = 0;
    /**
     * Code and message of a delayed onError(int, String); a null message makes the delayed error
     * the generic one of onError().
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Posted by either onError overload when loading began under a second ago. It replays the
     * error from the saved errorCode and errorMessage.
     */
    private Runnable runError = new Runnable() {

        @Override
        public void run() {
            if (errorMessage == null) {
                error();
            } else {
                error(errorCode, errorMessage);
            }
        }
    };
    /**
     * Posted by onNoData under the same one-second rule. onError and onSuccess remove it.
     */
    private Runnable runNoData = new Runnable() {

        @Override
        public void run() {
            noData();
        }
    };

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.common_layout_bg));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The children are added in the order image, text, button. The text starts as "no data"
        // until a state method replaces it.
        progressBar = new ImageView(getContext());

        textView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = PixlsUtil.dip2px(getContext(), 12);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText("没有数据");
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        button = new Button(getContext());
        LayoutParams layoutParams = new LayoutParams(PixlsUtil.dip2px(getContext(), 120),
                PixlsUtil.dip2px(getContext(), 38));
        layoutParams.topMargin = PixlsUtil.dip2px(getContext(), 28);
        button.setLayoutParams(layoutParams);
        button.setText(R.string.data_load_failed_ac_btnRefresh);
        button.setTextColor(getResources().getColor(android.R.color.white));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to loading first resets lastTimeMillis, so the listener's next
                // outcome is timed from this click.
                onLoading();
                if (null != mOnRetryListener) {
                    mOnRetryListener.onRetry();
                }
            }
        });

        addView(progressBar);
        addView(textView);
        addView(button);

        // Starts hidden. The first onLoading() makes it visible.
        setVisibility(View.GONE);

        // Swallow clicks so they don't reach the views underneath
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
    }

    /**
     * Called on each loading(). It sets the 50dp image and restarts progressdialog_anim from the
     * beginning.
     */
    private void openAnimation() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.progressdialog_anim);
        progressBar.setImageResource(R.mipmap.bga_refresh_loading02);
        progressBar.startAnimation(hyperspaceJumpAnimation);
        progressBar.setLayoutParams(new LayoutParams(PixlsUtil.dip2px(getContext(), 50),
                PixlsUtil.dip2px(getContext(), 50)));
    }

    public void setOnRetryListener(OnRetryListener mOnRetryListener) {
        this.mOnRetryListener = mOnRetryListener;
    }

    public void onLoading() {
        loading();
    }

    public void onError() {
        errorMessage = null;
        // If loading began 300 ms ago, dif is 300 and the error is posted 700 ms later. Past 1000
        // ms, or with no handler, it shows at once. Clearing errorMessage makes a pending runError
        // show the generic error.
        long dif = System.currentTimeMillis() - lastTimeMillis;
        if (dif > 1000) {
            error();
        } else {
            if (null != getHandler()) {
                getHandler().postDelayed(runError, 1000 - dif);
            } else {
                error();
            }
        }
        // Drops a pending no-data post so it cannot replace this error when its delay ends.
        if (null != getHandler()) {
            getHandler().removeCallbacks(runNoData);
        }
    }

    public void onError(int resultCode, String message) {
        // Saved before posting so the delayed runError shows this code and message. A second call
        // before the delay ends overwrites them.
        errorCode = resultCode;
        errorMessage = message;
        long dif = System.currentTimeMillis() - lastTimeMillis;
        if (dif > 1000) {
            error(resultCode, message);
        } else {
            if (null != getHandler()) {
                getHandler().postDelayed(runError, 1000 - dif);
            } else {
                error(resultCode, message);
            }
        }
        if (null != getHandler()) {
            getHandler().removeCallbacks(runNoData);
        }
    }

    public void onNoData() {
        long dif = System.currentTimeMillis() - lastTimeMillis;
        if (dif > 1000) {
            noData();
        } else {
            if (null != getHandler()) {
                getHandler().postDelayed(runNoData, 1000 - dif);
            } else {
                noData();
            }
        }
        // Drops a pending error post so it cannot replace the empty state.
        if (null != getHandler()) {
            getHandler().removeCallbacks(runError);
        }
    }

    public void onSuccess() {
        // Hides at once with no one-second delay, and cancels both pending posts so neither can
        // reappear afterwards.
        success();
        if (null != getHandler()) {
            getHandler().removeCallbacks(runError);
            getHandler().removeCallbacks(runNoData);
        }
    }

    private void loading() {
        setVisibility(View.VISIBLE);
        openAnimation();
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.data_loading_tv_struggle);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        button.setVisibility(View.GONE);

        // Stamped last. The outcome methods measure the one-second minimum from this moment.
        lastTimeMillis = System.currentTimeMillis();
    }

    private void error() {
        setVisibility(View.VISIBLE);
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        // With a connection the text reports a network error with the settings icon. Without one
        // it asks the user to check network settings with the wifi icon.
        if (IsNetworkUtil.isNetworkAvailable(getContext())) {
            textView.setText("网络异常，请稍后重试");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.migv_common_network_setting, 0, 0);
        } else {
            textView.setText("当前网络不可用，请检查网络设置");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.migv_common_network_wifi, 0, 0);
        }
        button.setVisibility(View.VISIBLE);
    }

    private void error(int resultCode, String message) {
        setVisibility(View.VISIBLE);
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        textView.setText(message);
        int resId = R.mipmap.migv_common_network_wifi;
        // Only codes -1 and -4 get the settings icon. Every other code, 0 included, keeps the wifi
        // icon.
        switch (resultCode) {
            case -1:
            case -4:
                resId = R.mipmap.migv_common_network_setting;
                break;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        button.setVisibility(View.VISIBLE);
    }

    private void noData() {
        setVisibility(View.VISIBLE);
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.no_data_ac_no_data_tv);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.data_load_failed, 0, 0);
        // The retry button stays visible so an empty result can be reloaded.
        button.setVisibility(View.VISIBLE);
    }

    private void success() {
        // Only hides the overlay. The children keep their last state until the next loading().
        setVisibility(View.GONE);
    }
}
