/*
 * Collects the details needed to bind a withdrawal bank card. On open it fetches the user's real
 * name and ID number and shows them masked. It then lets the user pick a bound card from
 * WithDrawl_HistoryBindingActivity, pick an account region from WithDrawlChooseAreaActivity, and
 * type a branch name. The picked values come back through onActivityResult into the bankcode,
 * account, province_id and city_id fields, which isInputOrNull sends with the branch to
 * getAppCashcarddetail. If the identity data fails to load or validate, showfail turns off the
 * pick rows and the confirm button, so the form cannot be submitted.
 */
package com.telrelio.p2p.app.ui.mine.withdrawl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card_Content;
import com.telrelio.p2p.app.entity.Recharge_InfoBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.OnSingleClickListener;

import java.util.HashMap;

/**
 * 提现绑定银行卡页面
 */
public class WithDrawl_BindingActivity extends ActionBarActivity{

    
    @InjectView(R.id.mrl_bank_card_binding_choice_bank1)
    private RelativeLayout mrl_bank_card_binding_choice_bank1;// 选择银行
    @InjectView(R.id.mrl_bank_card_binding_choice_bank_region)
    private RelativeLayout mrl_bank_card_binding_choice_bank_region;// 选择地区
    @InjectView(R.id.medt_bank_card_binding_bank_phonenumber_input)
    private EditText medt_bank_card_binding_bank_phonenumber_input;// 支行名称
    
    @InjectView(R.id.mtv_bank_card_binding_choice_bank1)
    private TextView mtv_bank_card_binding_choice_bank1;// 选择银行
    @InjectView(R.id.mtv_bank_card_binding_choice_bank_region)
    private TextView mtv_bank_card_binding_choice_bank_region;// 选择地区
    @InjectView(R.id.mtv_bank_card_binding_uName)
    private TextView mtv_bank_card_binding_uName;// name
    @InjectView(R.id.mtv_bank_card_binding_uID)
    private TextView mtv_bank_card_binding_uID;
    
    
    @InjectView(R.id.mbtn_investment_sure)
    private Button mbtn_investment_sure;
    
    /**
     * These are filled only from activity results: bankcode and account from the picked card,
     * province_id and city_id from the region picker. They stay null until a pick returns data,
     * and isInputOrNull sends them as they are.
     */
    private String bankcode;
    private String account;
    private String city_id;
    private String province_id;
    /**
     * Trimmed branch text, read again on every confirm tap.
     */
    private String branch;
    
    private Recharge_InfoBean mRecharge_InfoBean;//获取基本信息
    
    
    /**
     * Last card returned by the card picker, kept so updateChoice_Bank can redraw its label; it is
     * left unchanged when the picker returns no data.
     */
    Recharge_Bank_Card_Content mRecharge_Bank_Card_Content;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawlbind);
        init();
    }
    
    private void init() {
        requestServerData();
        setListeners();
    }

    @Override
    protected void requestServerData() {

        onLoading();
        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpManagerImpl.getAppRecharge_InfoBean(params,
                new HttpListener(WithDrawl_BindingActivity.this, true) {

                    @Override
                    public void onComplete() {
                        LoadingUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        // A null parse result means the body did not map to Recharge_InfoBean; the
                        // page then stays read-only instead of showing partial identity data.
                        mRecharge_InfoBean = JsonHelper.toObject(data,
                                Recharge_InfoBean.class);
                        if (mRecharge_InfoBean == null) {
                            showfail();
                        } else {
                            initData();
                        }
                    }

                }, TAG);
        
        
    }
    private void showfail(){
        // Only clicks are disabled and the views stay visible; nothing in this class makes them
        // clickable again, so after a failed load the page cannot be used until it is opened
        // again.
        mrl_bank_card_binding_choice_bank1.setClickable(false);
        mrl_bank_card_binding_choice_bank_region.setClickable(false);
        mbtn_investment_sure.setClickable(false);
    }
    

    private void initData(){
        String mRealName=mRecharge_InfoBean.getRealname();
        // The name is masked to its first character plus three stars, so a realname of "Abcd"
        // shows as "A***"; an empty name disables the page instead.
        if (StringUtils.isEmpty(mRealName)||mRealName.length()<1) {
            showfail();
        }else{
                String xing = mRealName.subSequence(0, 1) + "***";
                mtv_bank_card_binding_uName.setText(xing);
        }

        String mPID = mRecharge_InfoBean.getCard_id();
        // IDs shorter than 15 characters are rejected before substring runs, which keeps
        // substring(0, 5) and the last-three slice in range. An 18-character value such as
        // "ABCDEFGHIJKLMNOPQR" shows as "ABCDE", ten stars, then "PQR". The star count is fixed,
        // so the shown text is always 18 characters whatever the real length.
        if (StringUtils.isEmpty(mPID)||mPID.length()<15) {
           showfail();
        }else{
            String hao = mPID.substring(0, 5) + "**********"
                    + mPID.substring(mPID.length() - 3, mPID.length());
            mtv_bank_card_binding_uID.setText(hao);
        }
    }
    
    
    // 点击
    private void setListeners() {
        // One shared listener serves all three views and picks its action by view id.
        mbtn_investment_sure.setOnClickListener(mOnClickListener);// 确定
        mrl_bank_card_binding_choice_bank_region.setOnClickListener(mOnClickListener);// 开户地区
        mrl_bank_card_binding_choice_bank1.setOnClickListener(mOnClickListener);// 银行
    }

    /***
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            // A fresh empty Intent is built on every tap and given a target class in each case.
            Intent mIntent = new Intent();
            switch (v.getId()) {
            
            case R.id.mrl_bank_card_binding_choice_bank1:
                // Only the bank picker checks connectivity first, because the card list it opens
                // is fetched over the network; the region picker opens without a check.
                boolean network = IsNetworkUtil
                        .isNetworkConnected(WithDrawl_BindingActivity.this);
                if (!network) {
                    ToastUtil.showToast(WithDrawl_BindingActivity.this,
                            "当前网络不可用，请检查网络设置");
                    return;
                }
                mIntent.setClass(WithDrawl_BindingActivity.this,WithDrawl_HistoryBindingActivity.class);
                // Constant.REQUEST_CODE routes the result to the card branch of onActivityResult,
                // while the region picker uses 1, so the two codes must stay different.
                startActivityForResult(mIntent, Constant.REQUEST_CODE);
                break;
            case R.id.mrl_bank_card_binding_choice_bank_region:
                mIntent.setClass(WithDrawl_BindingActivity.this,WithDrawlChooseAreaActivity.class);
                startActivityForResult(mIntent, 1);
                break;
            case R.id.mbtn_investment_sure:
                isInputOrNull();
                break;
            
           
            }

        }
    };

    /**
     * 判断输入
     */
    private void isInputOrNull() {
        // Checks run in screen order: bank, region, then branch. The first empty one shows a
        // toast, clears and focuses its field, and stops. The bank and region checks read the
        // displayed labels, not bankcode or city_id, so any label set by onActivityResult counts
        // as chosen.
        branch = medt_bank_card_binding_bank_phonenumber_input
                .getText().toString().trim();

        String choiceBank = mtv_bank_card_binding_choice_bank1
                .getText().toString().trim();
        if (StringUtils.isEmpty(choiceBank)) {
            ToastUtil.showToast(this, "请选择银行");
            mtv_bank_card_binding_choice_bank1.setText("");
            mtv_bank_card_binding_choice_bank1.setFocusable(true);
            mtv_bank_card_binding_choice_bank1.setFocusableInTouchMode(true);
            mtv_bank_card_binding_choice_bank1.requestFocus();
            return;
        }

        String choiceRegion = mtv_bank_card_binding_choice_bank_region
                .getText().toString().trim();
        if (StringUtils.isEmpty(choiceRegion)) {
            ToastUtil.showToast(this, "请输入开户地区");
            mtv_bank_card_binding_choice_bank_region.setText("");
            mtv_bank_card_binding_choice_bank_region.setFocusable(true);
            mtv_bank_card_binding_choice_bank_region
                    .setFocusableInTouchMode(true);
            mtv_bank_card_binding_choice_bank_region.requestFocus();
            return;
        }
        
        if (StringUtils.isEmpty(branch)) {
            ToastUtil.showToast(this, "请输入支行名称");
            medt_bank_card_binding_bank_phonenumber_input.setText("");
            medt_bank_card_binding_bank_phonenumber_input
                    .setFocusable(true);
            medt_bank_card_binding_bank_phonenumber_input
                    .setFocusableInTouchMode(true);
            medt_bank_card_binding_bank_phonenumber_input
                    .requestFocus();
            return;
        }

        // Values never chosen go into the map as null; a picked card with null fields goes in as
        // the empty string.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("account", account);// 卡号
        mHashMap.put("bankcode", bankcode);// 银行代号
        mHashMap.put("province_id", province_id);
        mHashMap.put("city_id", city_id);
        mHashMap.put("branch", branch);

        // The loading dialog is dismissed in onComplete. On success the server message is shown in
        // an alert whose confirm button closes this page.
        LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        mHttpManagerImpl.getAppCashcarddetail(mHashMap, new HttpListener(
                WithDrawl_BindingActivity.this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                MyAlertDialog.showAlertDialog(
                        WithDrawl_BindingActivity.this, "温馨提示",
                        message, "确定",
                        new MyAlertDialog.OnAlertViewClickListener() {
                            public void OnAlertViewClick() {
                                finish();

                            }
                        }, null, null, false);
            }
        }, TAG);

    }

    // 选择银行卡和地区返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so a picker closed with back still reaches these
        // branches; when data is null the earlier choice is kept.
        if (requestCode == Constant.REQUEST_CODE) {// 银行卡选择
            if (data != null) {
                mRecharge_Bank_Card_Content = (Recharge_Bank_Card_Content) data
                        .getSerializableExtra("bean");
                // A null bankcode or account is stored as "", so a picked card never puts null
                // into the request map.
                bankcode = (mRecharge_Bank_Card_Content.getBankcode() == null ? ""
                        : mRecharge_Bank_Card_Content.getBankcode());
                account = (mRecharge_Bank_Card_Content.getAccount() == null ? ""
                        : mRecharge_Bank_Card_Content.getAccount());
            }
            // This runs even when data is null; it then redraws the previous card's label, or does
            // nothing if no card was ever picked.
            updateChoice_Bank();

        }else if (requestCode == 1) {// 开户地区选择
            if (data != null) {
                // The region picker returns both ids and a title; only the title is displayed, and
                // the ids are sent on confirm.
                city_id = data.getStringExtra("city_id");
                province_id = data.getStringExtra("province_id");
                String title = data.getStringExtra("title");
                mtv_bank_card_binding_choice_bank_region.setText(title);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateChoice_Bank() {
     if (mRecharge_Bank_Card_Content!=null) {
            // A null card text becomes an empty label, which isInputOrNull treats as no bank
            // chosen.
            mtv_bank_card_binding_choice_bank1.setText(mRecharge_Bank_Card_Content.getCard_txt()==null?"":mRecharge_Bank_Card_Content.getCard_txt());//银行卡名字
        }
    }

}
