/*
 * Drives the first step of recovering a password by phone: one button asks the server to text a
 * verification code, and a next button sends the phone and code back for checking. Clicks reach
 * onClick, which starts one of two requests through HttpManagerImpl, each with an HttpListener
 * bound to the host activity. A successful send starts a countdown that runs on mHandler and locks
 * the code button. A successful check opens either the real-name check screen or the
 * reset-password screen, carrying the phone number. mHandler is created in onActivityCreated, and
 * onStop cancels any countdown that is still running.
 */
package com.telrelio.p2p.app.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.ResetLoginPasswordActivity;
import com.telrelio.p2p.app.ui.user.CheckRealnameActivity;
import com.telrelio.p2p.app.util.ToastUtil;

import java.util.HashMap;

/*
 * 通过手机号找回密码
 */
public class BackPwdByPhoneFragment extends LazyFragment implements View.OnClickListener {
    private EditText edt_backpwd_phone, edt_backpwd_code;
    private Button btn_backpwd_code;

    /**********************************************************
     * 倒计时
     **********************************************************/
    private int recLen = 60;
    private Handler mHandler;
    /**
     * Each tick lowers recLen, then either shows the seconds left and schedules itself one second
     * later, or puts the button back once the count reaches zero. After startTimer sets 60 and
     * posts, the first tick shows "59秒", a tick at 58 shows "1秒", and the next tick reaches 0 and
     * re-enables the button, so the button stays locked for about 59 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            // The check is <= rather than == so a count that has gone past zero still ends the
            // loop instead of rescheduling.
            if (recLen <= 0) {
                btn_backpwd_code.setText("获取验证码");
                btn_backpwd_code.setEnabled(true);
            } else {
                btn_backpwd_code.setText(recLen + "秒");
                btn_backpwd_code.setEnabled(false);
                // Scheduling happens only in this branch, so the loop stops by itself once the
                // count runs out.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_backpwd_byphone, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps run here because getView() is only available after onCreateView has returned
        // the inflated layout. init must also run before any request succeeds, because startTimer
        // posts to mHandler.
        initViews();
        init();
    }

    /**********************************************************
     * 初始化控件
     **********************************************************/
    private void initViews() {
        edt_backpwd_phone = (EditText) getView().findViewById(R.id.edt_backpwd_phone);
        edt_backpwd_code = (EditText) getView().findViewById(R.id.edt_backpwd_code);

        btn_backpwd_code = (Button) getView().findViewById(R.id.btn_backpwd_code);
        btn_backpwd_code.setOnClickListener(this);
        // The next button is never used again after this, so only its click listener is attached
        // and no field keeps it.
        getView().findViewById(R.id.btn_backpwd_step_one_next).setOnClickListener(this);
    }

    /**********************************************************
     * 初始化
     **********************************************************/
    private void init() {
        mHandler = new Handler();
    }

    /**********************************************************
     * 请求获取验证码
     **********************************************************/
    private void requestSendSmsCode() {
        String str_backpwd_phone = edt_backpwd_phone.getText().toString();
        // An empty phone field stops the request here with a toast, and no dialog is shown.
        if (TextUtils.isEmpty(str_backpwd_phone)) {
            ToastUtil.showToast(getActivity(), "手机号未填写");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", str_backpwd_phone);
            new HttpManagerImpl().getUserSendSmsCode(params, new HttpListener(getActivity()) {
                @Override
                public void onComplete() {
                    LoadingUtil.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(String data, String message) {
                    ToastUtil.showToast(getActivity(), message);
                    // The countdown starts only after the server accepts the send. A failed
                    // request leaves the button enabled so the user can try again.
                    startTimer();
                }

            }, TAG);
            // The dialog opens after the request has been queued. It is closed in onComplete,
            // which HttpListener calls first on both the success path and the error path.
            LoadingUtil.getInstance().showDialog(getActivity(), TAG);
        }
    }

    /**********************************************************
     * 请求验证短信验证码
     **********************************************************/
    private void requestCheckSmsCode() {
        // final lets the success callback use this captured number, so the next screen gets the
        // phone that was checked even if the field is edited while the request is running.
        final String str_backpwd_phone = edt_backpwd_phone.getText().toString();
        if (TextUtils.isEmpty(str_backpwd_phone)) {
            ToastUtil.showToast(getActivity(), "手机号未填写");
        } else {
            String str_backpwd_code = edt_backpwd_code.getText().toString();
            if (TextUtils.isEmpty(str_backpwd_code)) {
                ToastUtil.showToast(getActivity(), "验证码未填写");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", str_backpwd_phone);
                params.put("smsCode", str_backpwd_code);
                new HttpManagerImpl().getUserCheckSmsCode(params, new HttpListener(getActivity()) {
                    @Override
                    public void onComplete() {
                        LoadingUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        // JsonHelper.parseCheckSmsCode decides the route. A true result sends the
                        // user to real-name verification, and a false result goes straight to the
                        // reset-password screen, marked with type "reset".
                        if (JsonHelper.parseCheckSmsCode(data)) {
                            startActivity(new Intent(getActivity(), CheckRealnameActivity.class)
                                    .putExtra("phone", str_backpwd_phone));
                        } else {
                            startActivity(new Intent(getActivity(), ResetLoginPasswordActivity.class)
                                    .putExtra("phone", str_backpwd_phone)
                                    .putExtra("type", "reset"));
                        }
                    }
                }, TAG);
                LoadingUtil.getInstance().showDialog(getActivity(), TAG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backpwd_code:
                requestSendSmsCode();
                break;
            case R.id.btn_backpwd_step_one_next:
                requestCheckSmsCode();
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**********************************************************
     * 启动定时器重新获取验证码
     **********************************************************/
    private void startTimer() {
        // Resetting to 60 lets a later successful send restart a full countdown. post runs the
        // first tick at once, so the user sees 59 right away.
        recLen = 60;
        mHandler.post(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null && runnable != null) {
            // Removing the pending tick stops the loop while the fragment is not visible. The
            // button is restored at the same moment, so the user can request a new code on return.
            mHandler.removeCallbacks(runnable);
            btn_backpwd_code.setText("获取验证码");
            btn_backpwd_code.setEnabled(true);
        }
    }
}
