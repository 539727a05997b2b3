/*
 * Loads one experience-money item and shows its title, rate, term, stake and interest as step one,
 * then lets the user tender it. The button sends borrow_id and experience_id from the loaded item.
 * On success notifyDatas switches the screen to step two and sets the tips line to the interest
 * date. The enabled state of the step-two label doubles as the step flag: once notifyDatas has set
 * it, the next button press closes the activity instead of tendering again.
 */
package com.telrelio.p2p.app.ui.mine.experiencemoney;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.EmItemBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.ToastUtil;

import java.util.HashMap;

public class EMInvestmentProjectsActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView tv_investment_projects_step_one;
    private TextView tv_investment_projects_step_two;
    private ImageView iv_investment_projects_line;
    private View ll_investment_projects_step_one;
    private TextView tv_investment_projects_title;
    private TextView tv_investment_projects_APR;
    private TextView tv_investment_projects_deadline;
    private View ll_investment_projects_step_two;
    private TextView tv_investment_projects_earnings_step_two;
    private TextView tv_investment_projects_tips;
    private View ll_investment_projects_put;
    private ImageView migv_investment_projects_line;
    private View ll_investment_projects_earnings;

    private TextView tv_investment_projects_put;
    private TextView tv_investment_projects_earnings;
    private Button btn_investment_projects;

    /**
     * Null until the item request parses; the tender call checks it before reading the ids.
     */
    private EmItemBean mEmItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_investment_projects);
        initView();
        requestServerData();
    }

    private void initView() {
        tv_investment_projects_step_one = (TextView) findViewById(R.id.tv_investment_projects_step_one);
        tv_investment_projects_step_two = (TextView) findViewById(R.id.tv_investment_projects_step_two);
        iv_investment_projects_line = (ImageView) findViewById(R.id.iv_investment_projects_line);
        ll_investment_projects_step_one = findViewById(R.id.ll_investment_projects_step_one);
        tv_investment_projects_title = (TextView) findViewById(R.id.tv_investment_projects_title);
        tv_investment_projects_APR = (TextView) findViewById(R.id.tv_investment_projects_APR);
        tv_investment_projects_deadline = (TextView) findViewById(R.id.tv_investment_projects_deadline);
        ll_investment_projects_step_two = findViewById(R.id.ll_investment_projects_step_two);
        tv_investment_projects_earnings_step_two = (TextView) findViewById(R.id.tv_investment_projects_earnings_step_two);
        tv_investment_projects_tips = (TextView) findViewById(R.id.tv_investment_projects_tips);
        // Initial tips text, with the "3倍" part drawn in white. notifyDatas replaces it after a
        // successful tender.
        tv_investment_projects_tips.setText(Html.fromHtml("<font color='#FFFFFF'>" + 3 + "倍</font>余额宝收益"));
        ll_investment_projects_put = findViewById(R.id.ll_investment_projects_put);
        migv_investment_projects_line = (ImageView) findViewById(R.id.migv_investment_projects_line);
        ll_investment_projects_earnings = findViewById(R.id.ll_investment_projects_earnings);

        tv_investment_projects_put = (TextView) findViewById(R.id.tv_investment_projects_put);
        tv_investment_projects_earnings = (TextView) findViewById(R.id.tv_investment_projects_earnings);
        btn_investment_projects = (Button) findViewById(R.id.btn_investment_projects);
        btn_investment_projects.setOnClickListener(this);
    }

    @Override
    protected void requestServerData() {
        // When isPageData() is true the page loading state is shown first, and the same flag is
        // passed to the listener.
        if (isPageData()) {
            onLoading();
        }
        new HttpManagerImpl().getAppExperienceItem(new HashMap<String, String>()
                , new HttpListener(this, isPageData()) {
                    @Override
                    public void onSuccess(String json, String msg) {
                        mEmItemBean = JsonHelper.toObject(json, EmItemBean.class);
                        // This runs before the null check, so the page loading state ends even
                        // when the body parses to null, and that case then goes through onFail
                        // with code 6.
                        onPageDataSuc();
                        if (mEmItemBean == null) {
                            onFail(6, "没有数据");
                        } else {
                            setData(mEmItemBean);
                            // On success the server's message is shown as a toast.
                            ToastUtil.showToast(EMInvestmentProjectsActivity.this, msg);
                        }
                    }
                }, TAG);
    }

    private void requestAppExperienceTender() {
        if (mEmItemBean == null) {
            ToastUtil.showToast(this, "数据不合法,请退出重试");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("borrow_id", mEmItemBean.getBorrow_id());
            params.put("experience_id", mEmItemBean.getExperience_id());
            new HttpManagerImpl().getAppExperienceTender(params, new HttpListener(EMInvestmentProjectsActivity.this) {
                @Override
                public void onComplete() {
                    LoadingUtil.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(String json, String msg) {
                    notifyDatas();
                }
            }, TAG);
            // The dialog uses the same TAG as the request, and onComplete dismisses it.
            LoadingUtil.getInstance().showDialog(this, TAG);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_investment_projects:
                // notifyDatas enables the step-two label only after a tender succeeds, so this
                // check sends the tender first and lets a later press finish the activity.
                if (tv_investment_projects_step_two.isEnabled()) {
                    finish();
                } else {
                    requestAppExperienceTender();
                }
                break;

        }
    }

    private void setData(EmItemBean mEmItemBean) {
        //标题
        tv_investment_projects_title.setText(mEmItemBean.getTitle());
        //最高年收益
        tv_investment_projects_APR.setText(buildStringStyle(mEmItemBean.getRate()));
        //期限
        String strDeadline = "期限:";
        // Type "1" is day-based, so days 30 gives "期限:30天". Any other type, null included, uses
        // months followed by "月".
        if ("1".equals(mEmItemBean.getType())) {
            //天标
            strDeadline = strDeadline + mEmItemBean.getDays() + "天";
        } else {
            //月标
            strDeadline = strDeadline + mEmItemBean.getMonths() + "月";
        }
        tv_investment_projects_deadline.setText(strDeadline);

        //我的投入
        tv_investment_projects_put.setText(mEmItemBean.getAmount() + "元");
        //我的总收益
        tv_investment_projects_earnings.setText(mEmItemBean.getInterest() + "元");
        tv_investment_projects_earnings_step_two.setText(mEmItemBean.getInterest() + "元");
    }

    /**
     * Greys step one, lights step two, turns the divider white and hides the item details, the
     * stake, the earnings and the middle divider. It also relabels the button as confirm. It runs
     * only from the tender callback, which is sent only when mEmItemBean is loaded.
     */
    private void notifyDatas() {
        //第一步灰色
        tv_investment_projects_step_one.setEnabled(false);
        //第二步亮色
        tv_investment_projects_step_two.setEnabled(true);
        //分割线更换为白色
        iv_investment_projects_line.setBackgroundColor(Color.WHITE);
        //标的详情布局取消显示
        ll_investment_projects_step_one.setVisibility(View.GONE);
        //标的验收布局显示
        ll_investment_projects_step_two.setVisibility(View.VISIBLE);
        //中间分割线取消显示
        migv_investment_projects_line.setVisibility(View.GONE);
        //我的投入 取消显示
        ll_investment_projects_put.setVisibility(View.GONE);
        //总收益 取消显示
        ll_investment_projects_earnings.setVisibility(View.GONE);
        //更改按钮
        btn_investment_projects.setText(R.string.common_confirm);

        tv_investment_projects_tips.setText(Html.fromHtml("收益将在"
                + "<font color='#FFFFFF'>" + mEmItemBean.getInterest_genday() + "</font>"
                + "发放，请到体验金中心查看。"));
    }

    /**
     * A null or empty rate is shown as "0.00". A rate of "8.5" becomes "8.5%", with "8.5" drawn at
     * twice the size and the "%" at normal size.
     */
    private SpannableString buildStringStyle(String string) {
        String moneyString;
        if (TextUtils.isEmpty(string)) {
            moneyString = "0.00";
        } else {
            moneyString = string;
        }
        SpannableString msp = new SpannableString(moneyString + "%");
        msp.setSpan(new RelativeSizeSpan(2f), 0, moneyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }


}
