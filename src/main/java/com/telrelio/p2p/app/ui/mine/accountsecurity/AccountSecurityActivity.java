/*
 * Shows the verification state of the user's email, phone, real name and emergency contact, and
 * routes taps on those rows to the matching flow. Each onResume re-fetches the state, so returning
 * from a sub-flow refreshes the rows. A parsed response enables the four rows and feeds initData,
 * which turns the status strings into labels and caches them, along with pay_status, in fields.
 * onClick reads only those cached fields. The phone and emergency-contact rows require a
 * transaction password first; while pay_status is 0 they show a dialog that leads to
 * login-password verification.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.Account_SafeBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.email.EmailActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson.EmergencyPersonActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson.UpdateEmergencyPersonActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.phone.VerifyActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

public class AccountSecurityActivity extends ActionBarActivity
{
    @InjectView(R.id.mrl_account_security_name)
    private RelativeLayout mrl_account_security_name;

    @InjectView(R.id.mrl_account_security_phone)
    private RelativeLayout mrl_account_security_phone;

    @InjectView(R.id.mrl_account_security_email)
    private RelativeLayout mrl_account_security_email;

    @InjectView(R.id.mrl_account_security_person)
    private RelativeLayout mrl_account_security_person;

    @InjectView(R.id.mtv_account_security_email)
    private TextView mtv_account_security_email;

    @InjectView(R.id.mtv_account_security_name)
    private TextView mtv_account_security_name;

    @InjectView(R.id.mtv_account_security_person)
    private TextView mtv_account_security_person;

    @InjectView(R.id.mtv_account_security_phone)
    private TextView mtv_account_security_phone;

    /**
     * The last parsed response; initData reads it only after requestServerData has checked it is
     * non-null.
     */
    private Account_SafeBean mAccount_SafeBean;

    /**
     * Cached status strings from the last response. "0" means not done, and any other value is
     * shown as the row text. They are empty until initData runs, so before a response none of them
     * equals "0".
     */
    private String email = "", phone = "", uname = "", person = "";

    /**
     * Starts at 0, so until a response arrives the phone and contact rows ask for a transaction
     * password first.
     */
    private int pay_status = 0;// 是否设置交易密码【0:否，1:是】

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsecurity);
        init();
    }

    private void init()
    {
        initView();
        setListers();
    }

    private void initView()
    {
        setTitle(R.string.account_security);
    }

    private void initData()
    {

        // A missing value counts as 0, meaning not set. Otherwise StringUtils.toInt converts it,
        // e.g. "1" gives 1, which opens the phone and contact flows.
        pay_status = mAccount_SafeBean.getPay_status() == null ? 0 : StringUtils.toInt(mAccount_SafeBean
                .getPay_status());

        // A missing status becomes the literal not-verified text rather than "0". It is then shown
        // as plain text and never matches the "0" branches, e.g. a null linkman status sends the
        // contact row to the update screen.
        email = mAccount_SafeBean.getEmail_status() == null ? "未认证" : mAccount_SafeBean.getEmail_status();

        phone = mAccount_SafeBean.getPhone_status() == null ? "未认证" : mAccount_SafeBean.getPhone_status();

        uname = mAccount_SafeBean.getRealname_status() == null ? "未认证" : mAccount_SafeBean.getRealname_status();

        person = mAccount_SafeBean.getLinkman_status() == null ? "未认证" : mAccount_SafeBean.getLinkman_status();

        // The color resource's int is concatenated into a font tag. This label is shared by the
        // email, phone and name rows; the contact row builds its own text with the same color.
        String noAuthentication = "<font color=" + getResources().getColor(R.color.lightred) + ">未认证</font>";

        // Only the exact value "0" gets the colored label; any other string, including the
        // server's own wording, is shown unchanged.
        if ("0".equals(email))
        {
            mtv_account_security_email.setText(Html.fromHtml(noAuthentication));
        }
        else
        {
            mtv_account_security_email.setText(email);
        }

        if ("0".equals(phone))
        {
            mtv_account_security_phone.setText(Html.fromHtml(noAuthentication));
        }
        else
        {
            mtv_account_security_phone.setText(phone);
        }

        if ("0".equals(uname))
        {
            mtv_account_security_name.setText(Html.fromHtml(noAuthentication));
        }
        else
        {
            mtv_account_security_name.setText(uname);
        }

        if ("0".equals(person))
        {
            mtv_account_security_person.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.lightred)
                    + ">建议设置</font>"));
        }
        else
        {

            mtv_account_security_person.setText(person);
        }

    }

    private void setListers()
    {
        addOnClick(R.id.mrl_account_security_email, R.id.mrl_account_security_phone, R.id.mrl_account_security_name,
                R.id.mrl_account_security_person);
    }

    @Override
    public void onClick(View v)
    {
        // A fresh Intent is made on each click. The dialog callback in jumpSettingTradePwd later
        // reads this same field, not a copy.
        mIntent = new Intent();
        switch (v.getId())
        {

            case R.id.mrl_account_security_email:
                mIntent.setClass(this, EmailActivity.class);
                // EmailActivity reads this extra: "0" or an absent extra means no email is on
                // file, so it hides the old-email input.
                mIntent.putExtra("email_status", email);
                startActivity(mIntent);
                break;

            case R.id.mrl_account_security_phone:

                // With no transaction password, phone verification is not opened; the user is sent
                // into the set-password flow instead.
                if (pay_status == 0)
                {
                    jumpSettingTradePwd();
                }
                else
                {
                    mIntent.setClass(this, VerifyActivity.class);
                    startActivity(mIntent);
                }

                break;

            case R.id.mrl_account_security_name:
                // Only an unverified name ("0") opens real-name verification; for any other status
                // the tap does nothing.
                if (uname.equals("0"))
                {
                    mIntent.setClass(this, RealNameActivity.class);
                    startActivity(mIntent);
                }

                break;

            case R.id.mrl_account_security_person:
                if (pay_status == 0)
                {
                    jumpSettingTradePwd();
                }
                else
                {
                    // With a transaction password set, "0" opens the add-contact screen and any
                    // other value opens the update screen.
                    if (person.equals("0"))
                    {
                        mIntent.setClass(this, EmergencyPersonActivity.class);
                        startActivity(mIntent);
                    }
                    else
                    {
                        mIntent.setClass(this, UpdateEmergencyPersonActivity.class);
                        startActivity(mIntent);
                    }
                }

                break;

            default:
                break;
        }

    }

    private void jumpSettingTradePwd()
    {
        // Cancel has no listener and only closes the dialog. Confirm starts login-password
        // verification with pwd_type set to paypwd.
        MyAlertDialog.showAlertDialog(this, "温馨提示", "请先设置交易密码", "取消", null, "确定",
                new MyAlertDialog.OnAlertViewClickListener()
        {

            @Override
            public void OnAlertViewClick()
            {
                mIntent.setClass(AccountSecurityActivity.this, VerifyLoginPasswordActivity.class);
                mIntent.putExtra("pwd_type", "paypwd");
                startActivity(mIntent);
            }
        }, true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-fetching on every resume, not only in onCreate, means the rows reflect changes made
        // in the screens this one opens.
        requestServerData();
    }

    @Override
    protected void requestServerData()
    {
        // isPageData comes from the base class. When it is true the loading state is shown, and
        // the same flag is passed to the listener.
        if (isPageData())
        {
            onLoading();
        }
        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> entity = new HashMap<String, String>();
        mHttpManagerImpl.getAppAccount_Safe(entity, new HttpListener(this, isPageData())
        {

            @Override
            public void onSuccess(String data, String message)
            {
                // Called before the response is parsed, so the page-loading state ends even when
                // the parse fails.
                onPageDataSuc();
                mAccount_SafeBean = JsonHelper.toObject(data, Account_SafeBean.class);
                // An unparsable response makes all four rows unclickable, so no click acts on the
                // default values; a later valid one makes them clickable again.
                if (mAccount_SafeBean == null)
                {
                    onfail();
                }
                else
                {
                    mrl_account_security_email.setClickable(true);
                    mrl_account_security_name.setClickable(true);
                    mrl_account_security_person.setClickable(true);
                    mrl_account_security_phone.setClickable(true);
                    initData();
                }
            }

        }, TAG);
    }

    private void onfail()
    {
        mrl_account_security_email.setClickable(false);
        mrl_account_security_name.setClickable(false);
        mrl_account_security_person.setClickable(false);
        mrl_account_security_phone.setClickable(false);

    }

}
