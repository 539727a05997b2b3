/*
 * Lists the user's bound bank cards and returns the tapped one to the activity that started it.
 * onCreate hides the add-card row, then getData fetches the card list. When the response parses,
 * initData wraps the list in Recharge_BindingAdapter and installs an item listener. The tapped
 * Recharge_Bank_Card_Content goes back as a Serializable extra named "bean", which
 * WithDrawl_BindingActivity reads in onActivityResult.
 */
package com.telrelio.p2p.app.ui.mine.withdrawl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.Recharge_BindingAdapter;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card_Content;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.widget.OnSingleClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 提现选择已绑定银行卡页面
 */
public class WithDrawl_HistoryBindingActivity extends ActionBarActivity {

    private ListView mlv_recharge;
    private RelativeLayout mrl_recharge_add_bank_card;
    private Recharge_BindingAdapter mRecharge_BindingAdapter = null;

    private List<Recharge_Bank_Card_Content> mBank_Card_Contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_binding);
        initView();
        getData();

    }

    /**
     * 初始化
     */
    private void initView() {
        setTitle(R.string.withdrawal);
        
        mlv_recharge = (ListView) findViewById(R.id.mlv_recharge);
        mrl_recharge_add_bank_card = (RelativeLayout) findViewById(R.id.mrl_recharge_add_bank_card);
        // The layout's add-card row is hidden, so this screen only offers cards that are already
        // bound.
        mrl_recharge_add_bank_card.setVisibility(View.GONE);

    }

    /**
     * 获取数据集合，请求接口
     */
    private void getData() {

        // The dialog is dismissed in onComplete whatever the outcome. If the body does not parse,
        // no adapter is set and the list stays empty.
        LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);

        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpManagerImpl.getAppRecharge_Bank_Card(params,
                new HttpListener(this) {

                    @Override
                    public void onComplete() {
                        LoadingUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        Recharge_Bank_Card mRecharge_Bank_Card = JsonHelper.toObject(data,
                                Recharge_Bank_Card.class);
                        if (mRecharge_Bank_Card != null) {
                            // The same list object goes to the adapter and is read on click, so a
                            // position from the list view indexes straight into it.
                            mBank_Card_Contents = mRecharge_Bank_Card.getCardlist();
                            initData();
                        }

                    }

                }, TAG);

    }

    /**
     * data渲染
     */
    private void initData() {

        mRecharge_BindingAdapter = new Recharge_BindingAdapter(
                WithDrawl_HistoryBindingActivity.this, mBank_Card_Contents);
        mlv_recharge.setAdapter(mRecharge_BindingAdapter);
        mlv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Taps do nothing when the list is null or empty.
                if (mBank_Card_Contents == null || mBank_Card_Contents.size() == 0) {

                } else {
                    mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    
                    // The key "bean" must match the getSerializableExtra call in
                    // WithDrawl_BindingActivity.
                    bundle.putSerializable("bean",mBank_Card_Contents.get(position));
                    mIntent.putExtras(bundle);
                    
                    // Constant.REQUEST_CODE is passed as the result code. The caller branches only
                    // on its request code, so it never reads this value.
                    setResult(Constant.REQUEST_CODE, mIntent);
                    finish();
                }
            }
        });

    }

    /***
     * 点击事件
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
          
            switch (v.getId()) {

            case R.id.navi_bar_back:// 返回
                finish();
                break;

            }
        }
    };

}
