/*
 * Shows three experience-money options as radio buttons, each labelled with a money_times amount
 * from an EMCenterProvideBean that is loaded over HTTP, and keeps the controls unclickable until
 * that load succeeds. Checking an option shows its fragment in fl_contents. Each fragment is
 * created once, tagged with the radio id, and gets the bean in its arguments. The button reads the
 * checked option, plus the current page of option two's pager, to build the
 * ScreeningResultActivity extras. If the user's real-name status is not "1", it opens
 * RealNameActivity instead, and a successful return from there reloads the bean.
 */
package com.telrelio.p2p.app.ui.mine.experiencemoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.EMCenterProvideBean;
import com.telrelio.p2p.app.fragment.mine.experiencemoney.EMProfitFragment;
import com.telrelio.p2p.app.fragment.mine.experiencemoney.EMProfitPagerFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningResultActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;

import java.util.HashMap;
import java.util.List;

public class EMEnhanceRevenueActivity extends ActionBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.rb_em_enhance_revenue_one)
    private RadioButton rb_em_enhance_revenue_one;
    @InjectView(R.id.rb_em_enhance_revenue_two)
    private RadioButton rb_em_enhance_revenue_two;
    @InjectView(R.id.rb_em_enhance_revenue_three)
    private RadioButton rb_em_enhance_revenue_three;
    @InjectView(R.id.rg_em_enhance_revenue)
    private RadioGroup rg_em_enhance_revenue;
    @InjectView(R.id.btn_em_enhance_revenue)
    private Button btn_em_enhance_revenue;

    /**
     * Null until a response parses. onClick and onCheckedChanged check it first, and
     * setTabSelection and selectedChangeRBColor read from it.
     */
    private EMCenterProvideBean mEmCenterProvideBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_enhance_revenue);
        init();
    }

    private void init() {
        initView();
        getData();
        //一开始不可使用
        setClickEnabled(false);
    }

    private void initView() {
        new Injector(this).inject();
        rg_em_enhance_revenue.setOnCheckedChangeListener(this);
        btn_em_enhance_revenue.setOnClickListener(this);
    }

    private void getData() {
        // The tag joins the class name and the endpoint name, and both the loading dialog and the
        // request use it, which ties the two to this call.
        String tags = getClass().getName() + "AppExperience_Center_UpSetting";
        LoadingUtil.getInstance().showDialog(this, "请稍候", false, tags);
        new HttpManagerImpl().getAppExperience_Center_UpSetting(new HashMap<String, String>(), new HttpListener(EMEnhanceRevenueActivity.this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String json, String msg) {
                mEmCenterProvideBean = JsonHelper.toObject(json, EMCenterProvideBean.class);
                if (mEmCenterProvideBean == null) {
                    // A body that parses to null goes through this listener's own onFail with code
                    // 6, so the controls stay unclickable just as on a network failure.
                    onFail(6, "没有数据");
                } else {
                    setClickEnabled(true);
                    // The first tab is only built after the bean has loaded, because each fragment
                    // gets the bean in its arguments and the radio labels read from it. A reload
                    // checks it too, so the button sends the tab that is shown.
                    rg_em_enhance_revenue.check(R.id.rb_em_enhance_revenue_one);
                    setTabSelection(R.id.rb_em_enhance_revenue_one);
                    initRadioData();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // This also runs on a reload after real-name verification, so a failed reload
                // locks the controls again.
                setClickEnabled(false);
            }
        }, tags);
    }

    private void initRadioData() {
        // setTabSelection already styled option one as selected, so this repaints the same state.
        selectedChangeRBColor(true, false, false);
    }

    /**
     * Only clickability changes, not enabled state, so the views keep their normal look while they
     * ignore taps.
     */
    private void setClickEnabled(boolean enabled) {
        btn_em_enhance_revenue.setClickable(enabled);
        rb_em_enhance_revenue_one.setClickable(enabled);
        rb_em_enhance_revenue_two.setClickable(enabled);
        rb_em_enhance_revenue_three.setClickable(enabled);
        rg_em_enhance_revenue.setClickable(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_bar_back:
                finish();
                break;
            case R.id.btn_em_enhance_revenue:
                if (mEmCenterProvideBean != null) {
                    // Only the exact string "1" goes on to screening. Any other value, null
                    // included, opens real-name verification with request code 1, which
                    // onActivityResult matches.
                    if ("1".equals(mEmCenterProvideBean.getRealname_status())) {
                        Intent mIntent = new Intent(this, ScreeningResultActivity.class);
                        // mType is always 1 and times names the checked option. type is "type1"
                        // for options one and three. For option two it is "type1" when the pager
                        // shows item 0 and "type2" for any other item.
                        mIntent.putExtra("mType", 1);
                        switch (rg_em_enhance_revenue.getCheckedRadioButtonId()) {
                            case R.id.rb_em_enhance_revenue_one:
                                mIntent.putExtra("times", "one");
                                mIntent.putExtra("type", "type1");
                                break;
                            case R.id.rb_em_enhance_revenue_two:
                                mIntent.putExtra("times", "two");
                                // The lookup uses the same tag setTabSelection gave the fragment
                                // when it was added, the radio id turned into a string.
                                EMProfitPagerFragment fragment = (EMProfitPagerFragment) getSupportFragmentManager().findFragmentByTag(R.id.rb_em_enhance_revenue_two + "");
                                if (fragment.getCurrentItem() == 0) {
                                    mIntent.putExtra("type", "type1");
                                } else {
                                    mIntent.putExtra("type", "type2");
                                }
                                break;
                            case R.id.rb_em_enhance_revenue_three:
                                mIntent.putExtra("times", "three");
                                mIntent.putExtra("type", "type1");
                                break;
                        }

                        startActivity(mIntent);
                    } else {
                        startActivityForResult(new Intent(this, RealNameActivity.class), 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads. The reload shows the dialog again and
        // rechecks option one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getData();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A check restored before the bean has loaded builds no tab; the load shows the first.
        if (mEmCenterProvideBean != null) {
            setTabSelection(checkedId);
        }
    }


    /**
     * Hides every fragment the manager holds, then adds the fragment for this id or shows it if it
     * already exists. Switching back and forth therefore reuses the same instance and its state.
     * Options one and three use EMProfitFragment with "page1" and "page3", and option two uses the
     * pager with "page2". An id outside the three cases leaves every fragment hidden.
     */
    private void setTabSelection(int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(id + "");
        switch (id) {
            case R.id.rb_em_enhance_revenue_one:
                selectedChangeRBColor(true, false, false);
                if (mFragment == null) {
                    EMProfitFragment mEmProfitFragment = new EMProfitFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("page", "page1");
                    mBundle.putSerializable("bean", mEmCenterProvideBean);
                    mEmProfitFragment.setArguments(mBundle);
                    ft.add(R.id.fl_contents, mEmProfitFragment, id + "");
                } else {
                    ft.show(mFragment);
                }
                break;
            case R.id.rb_em_enhance_revenue_two:
                selectedChangeRBColor(false, true, false);
                if (mFragment == null) {
                    EMProfitPagerFragment mProfitPagerFragment = new EMProfitPagerFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("page", "page2");
                    mBundle.putSerializable("bean", mEmCenterProvideBean);
                    mProfitPagerFragment.setArguments(mBundle);
                    ft.add(R.id.fl_contents, mProfitPagerFragment, id + "");
                } else {
                    ft.show(mFragment);
                }
                break;
            case R.id.rb_em_enhance_revenue_three:
                selectedChangeRBColor(false, false, true);
                if (mFragment == null) {
                    EMProfitFragment mEmProfitFragment = new EMProfitFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("page", "page3");
                    mBundle.putSerializable("bean", mEmCenterProvideBean);
                    mEmProfitFragment.setArguments(mBundle);
                    ft.add(R.id.fl_contents, mEmProfitFragment, id + "");
                } else {
                    ft.show(mFragment);
                }
                break;
        }
        // This commit still runs if the activity has already saved its state, for example when the
        // response arrives late, but then the change may be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 改变RG里的RB颜色
     */
    private void selectedChangeRBColor(boolean isOneSelected, boolean isTwoSelected, boolean isThreeSelected) {
        // Every label is rebuilt each time, from its own option's money_times. Only the flag
        // passed as true gets the white colour; the others get common_textColor3.
        rb_em_enhance_revenue_one.setText(buildStringStyle(mEmCenterProvideBean.getOne().getMoney_times(), isOneSelected));
        rb_em_enhance_revenue_two.setText(buildStringStyle(mEmCenterProvideBean.getTwo().getMoney_times(), isTwoSelected));
        rb_em_enhance_revenue_three.setText(buildStringStyle(mEmCenterProvideBean.getThree().getMoney_times(), isThreeSelected));
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        List<Fragment> mFragments = getSupportFragmentManager().getFragments();
        // The null check covers getFragments returning null before any fragment has been added.
        if (mFragments != null && !mFragments.isEmpty()) {
            for (Fragment mFragment : mFragments) {
                transaction.hide(mFragment);
            }
        }
    }

    /**
     * With num "100" the text becomes "100元\n体验金收益". The size and colour spans cover indexes 0 to
     * 4, "100元", which is drawn at 1.6 times the size, while the second line keeps the default
     * style. A null or empty num yields an empty label.
     */
    private SpannableStringBuilder buildStringStyle(String num, boolean isSelected) {
        SpannableStringBuilder msp = null;
        //如果文字空
        if (TextUtils.isEmpty(num)) {
            msp = new SpannableStringBuilder("");
        } else {
            msp = new SpannableStringBuilder(num + "元\n体验金收益");
            msp.setSpan(new RelativeSizeSpan(1.6f), 0, num.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isSelected) {
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white))
                        , 0, num.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_textColor3))
                        , 0, num.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return msp;
    }


}
