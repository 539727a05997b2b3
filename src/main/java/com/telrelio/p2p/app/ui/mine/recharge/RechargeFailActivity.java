/*
 * Shows the failed-recharge screen with the recharge title and the action-bar back hidden. Its one
 * button, handled in onClick, passes a list of investment-flow screens to
 * AppManager.finishListActivity and then finishes this activity.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.financing.InvestmentActivity;
import com.telrelio.p2p.app.ui.financing.ProjectsDetailsActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningResultActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class RechargeFailActivity extends ActionBarActivity{

	@InjectView(R.id.mbtn_recharge_fail)
	private Button mbtn_recharge_fail;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargefail);
		initView();
		setListeners();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// With the action-bar back hidden, the button is the on-screen way out, and it also closes
		// the listed financing screens.
		hideActionBack();
		setTitle(R.string.recharge);
	}
	
	/**
	 * 添加点击事件
	 */
	private void setListeners() {
		addOnClick(R.id.mbtn_recharge_fail);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_recharge_fail:		//重新充值跳转
			// These are the investment-flow screens to close along with this one. They go to
			// AppManager as one list before this activity calls finish.
			List<Class<?>> cls = new ArrayList<Class<?>>();
			cls.add(ScreeningActivity.class);
			cls.add(ScreeningResultActivity.class);
			cls.add(ProjectsDetailsActivity.class);
			cls.add(InvestmentActivity.class);
			AppManager.getInstance().finishListActivity(cls);
			finish();
			break;

		default:
			break;
		}
	}

}
