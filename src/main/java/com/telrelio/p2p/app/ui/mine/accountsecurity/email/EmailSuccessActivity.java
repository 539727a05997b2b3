/*
 * Confirms that the email step went through. It shows the new address, formatted by RegularUtil,
 * between two resource texts, and closes the email flow from its button. The back action is
 * hidden, so the button is the exit this screen offers.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.email;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.user.ForgotPasswordActivity;
import com.telrelio.p2p.app.util.RegularUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class EmailSuccessActivity extends ActionBarActivity
{

    @InjectView(R.id.mbtn_setemailsucc_sure)
    private Button mbtn_setemailsucc_sure;

    @InjectView(R.id.mtv_setemailsucc_prompt)
    private TextView mtv_setemailsucc_prompt;

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emailsuccess);
        init();
    }

    private void init()
    {
        initView();
        initData();
        setListers();
    }

    private void initView()
    {
        // Hiding the back action leaves the confirm button as this screen's on-screen way out.
        hideActionBack();
        setTitle(R.string.set_email);
    }

    private void initData()
    {
        // The address passed by EmailActivity goes through RegularUtil.getEmail before display; if
        // the extra is missing, null is passed in.
        email = RegularUtil.getEmail(getIntent().getStringExtra("email"));

        // Three font-tagged pieces are joined so that only the address gets the second color, and
        // Html.fromHtml renders them as one styled text.
        String prompt1 =
                "<font color=" + getResources().getColor(R.color.common_textColor3) + ">"
                        + getResources().getString(R.string.set_emailsucc_prompt) + "</font>";
        String prompt2 =
                "<font color=" + getResources().getColor(R.color.repayment_ac_overdue_penalty_textcolor) + ">" + email
                        + "</font>";
        String prompt3 =
                "<font color=" + getResources().getColor(R.color.common_textColor3) + ">"
                        + getResources().getString(R.string.set_emailsucc_prompt2) + "</font>";
        mtv_setemailsucc_prompt.setText(Html.fromHtml(prompt1 + prompt2 + prompt3));
    }

    private void setListers()
    {
        addOnClick(R.id.mbtn_setemailsucc_sure);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mbtn_setemailsucc_sure:
                // The classes in this list are handed to AppManager.finishListActivity: this
                // screen and ForgotPasswordActivity.
                List<Class<?>> mcls1 = new ArrayList<Class<?>>();
                mcls1.add(EmailSuccessActivity.class);
                mcls1.add(ForgotPasswordActivity.class);
                AppManager.getInstance().finishListActivity(mcls1);
                break;

            default:
                break;
        }
    }
}
