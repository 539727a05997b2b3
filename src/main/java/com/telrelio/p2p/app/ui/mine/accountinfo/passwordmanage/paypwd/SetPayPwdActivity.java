/*
 * Lets the user set a transaction password. A click on the confirm button checks connectivity and
 * that both fields are filled, then getData posts the two values behind a loading dialog. On
 * success the response is parsed into a User and this screen is replaced by the success screen. On
 * failure the server message is shown and both inputs are emptied for another try. The password
 * and confirmPassword fields are written in onClick and read in getData, so getData must only run
 * after those checks have filled them.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.paypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;

import java.util.HashMap;

public class SetPayPwdActivity extends ActionBarActivity
{

    @InjectView(R.id.mbtn_confirm_reset_password)
    private Button mbtn_confirm_reset_password;

    @InjectView(R.id.medt_pay_password)
    private EditText medt_pay_password;

    @InjectView(R.id.mtv_set_pay_password_prompt)
    private TextView mtv_set_pay_password_prompt;

    @InjectView(R.id.medt_confirm_password)
    private EditText medt_confirm_password;

    /**
     * Refilled from the two inputs on each confirm click, just before getData copies them into the
     * request parameters.
     */
    private String password, confirmPassword;

    /**
     * Holds the user parsed from a successful response; judgeJumpIntent does not read it.
     */
    private User mUser;

    private String paypassword;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        init();
    }

    private void init()
    {
        initView();
        initListener();
    }

    private void initView()
    {
        setTitle(R.string.set_pay_password_ac_title);
    }

    private void initListener()
    {
        addOnClick(R.id.mbtn_confirm_reset_password);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mbtn_confirm_reset_password:
                // Connectivity is checked before anything else, so nothing is read, validated or
                // sent while offline; the user only gets a toast.
                if (!IsNetworkUtil.isNetworkAvailable(this))
                {
                    ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
                    return;
                }
                // The raw text is taken untrimmed, so surrounding spaces are part of the password
                // that is sent.
                password = medt_pay_password.getText().toString();
                confirmPassword = medt_confirm_password.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so an input of spaces
                // passes this check.
                if (TextUtils.isEmpty(password))
                {
                    ToastUtil.showToast(this, "请输入交易密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword))
                {
                    ToastUtil.showToast(this, "请输入确认密码");
                    return;
                }

                // Reached only when the network is up and both fields are non-empty; getData reads
                // the fields assigned just above.
                getData();

                break;

            // Closes the screen when a click from the navigation back view reaches this handler.
            case R.id.navi_bar_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    private void getData()
    {
        // The dialog is keyed by TAG and stays up until onComplete below dismisses it.
        LoadingUtil.getInstance().showDialog(this, TAG);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        mHttpManagerImpl.getAppSetPayPassword(params, new HttpListener(this)
        {

            @Override
            public void onComplete()
            {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message)
            {
                // Navigation below goes ahead whether or not the parse produced a User.
                mUser = JsonHelper.toObject(data, User.class);
                judgeJumpIntent();
            }

            @Override
            public void onFail(int errorcode, String errormsg)
            {
                // The listener's own failure handling runs first. Then the server message is
                // toasted and both fields are cleared, so the user retypes both values.
                super.onFail(errorcode, errormsg);
                ToastUtil.showToast(SetPayPwdActivity.this, errormsg);
                medt_pay_password.getText().clear();
                medt_confirm_password.getText().clear();
            }

        }, TAG);
    }

    private void judgeJumpIntent()
    {
        // mIntent is a field of the base activity. Finishing after startActivity removes this
        // form, so going back from the success screen does not return to it.
        mIntent = new Intent(this, SetPayPwdSuccessActivity.class);
        startActivity(mIntent);

        this.finish();
    }

}
