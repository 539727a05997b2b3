/*
 * Shows the About screen with the running app's version. It also reports the page's start and end
 * to MobclickAgent as the screen gains and loses focus.
 */
package com.telrelio.p2p.app.ui.more;

import android.os.Bundle;
import android.widget.TextView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名称、当前版本和平台简介
 */
public class AboutActivity extends ActionBarActivity {

	@InjectView(R.id.mtv_about_version)
	private TextView mtv_about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(R.string.screens_about_title);
		// Needs mtv_about_version to be assigned by the time this line runs. The label reads "版本
		// V" followed by the version name that P2PApplication returns.
		mtv_about_version.setText("版本 V" + P2PApplication.getInstance().getVersionName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, or the two calls are
		// not paired.
		MobclickAgent.onPageStart("关于我们页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page is ended before the session pauses, mirroring the order used in onResume.
		MobclickAgent.onPageEnd("关于我们页面");
		MobclickAgent.onPause(this);
	}
}
