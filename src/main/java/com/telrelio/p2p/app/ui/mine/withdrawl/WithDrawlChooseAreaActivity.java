/*
 * Lets the user pick a city under a province from an expandable list and returns the choice to the
 * caller as an activity result. The adapter supplies provinces as groups and their cities as
 * children. A child tap reads both and finishes with RESULT_OK.
 */
package com.telrelio.p2p.app.ui.mine.withdrawl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.WithDrawlChooseAreaAdapter;
import com.telrelio.p2p.app.entity.ProvinceBean;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;

/**
 * 提现选择地区页
 */
public class WithDrawlChooseAreaActivity extends ActionBarActivity implements ExpandableListView.OnChildClickListener {
    private WithDrawlChooseAreaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_choose_area);
        initViews();
    }

    private void initViews() {
        mAdapter = new WithDrawlChooseAreaAdapter(this);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.elv_withdrawal_choose_area);
        listView.setAdapter(mAdapter);
        listView.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View
            v, int groupPosition, int childPosition, long id) {
        ProvinceBean mProvinceBean = mAdapter.getGroup(groupPosition);
        ProvinceBean.City mCity = mAdapter.getChild(groupPosition,
                childPosition);
        Intent intent = new Intent();
        // The result carries province_id, city_id and title, which is the province name followed
        // directly by the city name with no separator.
        intent.putExtra("province_id", mProvinceBean.getProid());
        intent.putExtra("city_id", mCity.getCityid());
        intent.putExtra("title", mProvinceBean.getProname() + mCity.getCityname());
        setResult(RESULT_OK, intent);
        finish();
        // Returning true marks the click as handled.
        return true;
    }
}
