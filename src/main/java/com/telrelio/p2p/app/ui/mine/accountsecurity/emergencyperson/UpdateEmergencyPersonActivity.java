/*
 * Fetches the user's current emergency contact from the server and shows its name, phone and
 * relationship as read-only text. Until the reply arrives, the views keep their layout values. If
 * the reply yields no bean, the update button is made unclickable. Tapping the button replaces
 * this screen with EmergencyPersonActivity.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.LinkmanBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

/**
 * @Description:紧急联系人修改界面
 */
public class UpdateEmergencyPersonActivity extends ActionBarActivity {
	@InjectView(R.id.mtv_set_updateemergencyperson)
	private TextView mtv_set_updateemergencyperson;
	@InjectView(R.id.mtv_set_updateemergencyperson_phone)
	private TextView mtv_set_updateemergencyperson_phone;
	@InjectView(R.id.mtv_set_updateemergencyperson_withrealation)
	private TextView mtv_set_updateemergencyperson_withrealation;
	@InjectView(R.id.mbtn_set_updateemergencyperson_update)
	private Button mbtn_set_updateemergencyperson_update;
	/**
	 * Set only from the server reply. initData reads it, so it must be non-null before that method
	 * runs.
	 */
	private LinkmanBean mLinkmanBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateemergencyperson);
		init();
	}

	private void init() {
		initView();
		requestServerData();
		setListers();
	}

	private void initView() {
		setTitle(R.string.set_emergencyperson);
	}

	private void initData() {
		// Each missing field is shown as "----" instead of leaving the view blank.
		mtv_set_updateemergencyperson.setText((mLinkmanBean.getLinkman() == null) ? "----" : mLinkmanBean.getLinkman());
		mtv_set_updateemergencyperson_phone.setText((mLinkmanBean.getLinkmanphone() == null) ? "----" : mLinkmanBean.getLinkmanphone());
		mtv_set_updateemergencyperson_withrealation.setText((mLinkmanBean.getRelation() == null) ? "----" : mLinkmanBean.getRelation());
	}

	private void setListers() {
		addOnClick(R.id.mbtn_set_updateemergencyperson_update);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_set_updateemergencyperson_update:
			// This screen finishes after launching the editor, so pressing back from the editor
			// does not return here.
			mIntent = new Intent(this, EmergencyPersonActivity.class);
			startActivity(mIntent);
			finish();
			break;

		default:
			break;
		}
	}

	protected void requestServerData() {
		// The loading state is shown only when isPageData is true, and the same flag is passed to
		// the listener.
		if (isPageData()) {
			onLoading();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		new HttpManagerImpl().getAppAccount_Safe_Show_LinkMan(params, new HttpListener(
				this, isPageData()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				// When toObject returns null, initData is skipped, so its null bean is never
				// dereferenced.
				mLinkmanBean = JsonHelper.toObject(data, LinkmanBean.class);
				onPageDataSuc();
				if (mLinkmanBean == null) {
					mbtn_set_updateemergencyperson_update.setClickable(false);
				} else {
					initData();
				}
			}
		},TAG);
	}
}
