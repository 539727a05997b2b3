/*
 * Collects a new email address, plus the current one when the user already has one, and submits
 * them for email verification. initData uses the email_status extra to decide whether the
 * old-email input is shown. judgeEditText trims and checks the fields for that mode and only then
 * calls getSumbitData, which posts them behind a loading dialog. On success it opens the success
 * screen with the new address and finishes itself.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

public class EmailActivity extends ActionBarActivity
{

    @InjectView(R.id.medt_setemail_new)
    private EditText medt_setemail_new;

    @InjectView(R.id.medt_setemail_old)
    private EditText medt_setemail_old;

    @InjectView(R.id.mll_setemail_old)
    private LinearLayout mll_setemail_old;

    @InjectView(R.id.mView_setemail_line)
    private View mView_setemail_line;

    @InjectView(R.id.mbtn_setemail_sumbit)
    private Button mbtn_setemail_sumbit;

    /**
     * Filled by judgeEditText only in the mode where the old-email input is shown; it stays empty
     * otherwise.
     */
    private String oldEmail = "";

    private String newEmail = "";

    /**
     * Set to 0 only by initData, which runs once from onCreate. It controls which inputs are
     * visible and whether oldEmail is checked and sent.
     */
    private int email_status = 1; // 默认有邮箱了 0:没有邮箱 1:有邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        init();
    }

    private void init()
    {
        initView();
        initData();
        setListers();
    }

    private void initData()
    {
        // A missing extra or the exact value "0" means no email yet; any other value keeps 1.
        // hasExtra is tested first, so equals is not reached when the extra is absent.
        if (!getIntent().hasExtra("email_status") || getIntent().getStringExtra("email_status").equals("0"))
        {
            email_status = 0;
        }

        if (email_status == 0)
        {
            // The divider line is hidden along with the old-email row, so no stray line is left
            // above the new-email input.
            mll_setemail_old.setVisibility(View.GONE);
            mView_setemail_line.setVisibility(View.GONE);
        }
    }

    private void initView()
    {
        setTitle(R.string.set_email);
    }

    private void setListers()
    {
        addOnClick(R.id.mbtn_setemail_sumbit);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mbtn_setemail_sumbit:
                judgeEditText();

                break;

            default:
                break;
        }
    }

    protected void getSumbitData()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("newEmail", newEmail);
        // oldEmail is added only when the old-email input is visible, matching the check in
        // judgeEditText.
        if (email_status != 0)
        {
            params.put("oldEmail", oldEmail);
        }

        LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);

        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        mHttpManagerImpl.getAppAccount_Safe_Email_auth(params, new HttpListener(this)
        {

            @Override
            public void onComplete()
            {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message)
            {
                // The trimmed new address goes to the success screen, which formats it for
                // display. Finishing here keeps this form off the back stack.
                mIntent = new Intent(EmailActivity.this, EmailSuccessActivity.class);
                mIntent.putExtra("email", newEmail);
                startActivity(mIntent);
                finish();
            }

        }, TAG);
    }

    private void judgeEditText()
    {
        // Trimming turns an all-space entry into an empty string before the emptiness check.
        newEmail = medt_setemail_new.getText().toString().trim();
        if (email_status == 1)
        {
            oldEmail = medt_setemail_old.getText().toString().trim();
            // The old email is checked before the new one, so when both are empty only the
            // old-email prompt appears.
            if (StringUtils.isEmpty(oldEmail))
            {
                ToastUtil.showToast(this, "请输入原邮箱");
                medt_setemail_old.setFocusable(true);
                medt_setemail_old.setFocusableInTouchMode(true);
                return;
            }
        }

        if (StringUtils.isEmpty(newEmail))
        {
            ToastUtil.showToast(this, "请输入新邮箱");
            medt_setemail_new.setFocusable(true);
            medt_setemail_new.setFocusableInTouchMode(true);
        }
        else
        {

            // Reached only when every visible field is non-empty after trimming.
            getSumbitData();

        }
    }
}
