/*
 * Lets the user set an emergency contact: a name, a phone number, a relationship picked from a
 * spinner, and the trade password for confirmation. The spinner listener keeps the relationship
 * code in a field, and the submit button runs validation. Only when all three text fields are
 * filled does the request go out, under a blocking loading dialog. A successful reply shows the
 * server message and closes the screen.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:紧急联系人设置界面
 */
public class EmergencyPersonActivity extends ActionBarActivity {
	/**
	 * Labels are held in spinner order, and each label's position decides the relationship code
	 * sent to the server.
	 */
	private ArrayList<String> list = null;
	private ArrayAdapter<String> adapter;
	@InjectView(R.id.mbtn_set_updateemergencyperson_sumbit)
	private Button mbtn_set_emergencyperson_sumbit;
	@InjectView(R.id.medt_set_emergencyperson)
	private EditText medt_set_emergencyperson;
	@InjectView(R.id.medt_set_emergencyperson_phone)
	private EditText medt_set_emergencyperson_phone;
	@InjectView(R.id.medt_set_emergencyperson_pwd)
	private EditText medt_set_emergencyperson_pwd;
	@InjectView(R.id.msp_set_emergencyperson_realation)
	private Spinner msp_set_emergencyperson_realation;

	/**
	 * These are filled and trimmed from the text fields on each submit click, then read by getData
	 * when it builds the request.
	 */
	private String linkman,linkmanphone, paypass;
	/**
	 * The relationship code is sent as "relation". It starts at 1 to match the spinner's first
	 * entry, so it holds a value even before any selection callback arrives.
	 */
	private int relation = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergencyperson);
		init();
	}

	private void init() {
		initView();
		initData();
		setListers();
	}

	private void initView() {
		setTitle(R.string.set_emergencyperson);

	}

	private void initData() {
		initSpinner();
	}

	private void initSpinner() {// 配偶 1 子女 2 父母 3 兄弟姐妹 4 同事 5 朋友 6 同学 7 其它 8
		list = new ArrayList<String>();
		list.add("配偶");
		list.add("子女");
		list.add("父母");
		list.add("兄弟姐妹");
		list.add("同事");
		list.add("朋友");
		list.add("同学");
		list.add("其它");
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		msp_set_emergencyperson_realation.setAdapter(adapter);
		msp_set_emergencyperson_realation
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions are zero-based while the codes start at 1, so choosing the
						// fifth label (position 4) stores 5.
						relation = position + 1;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	private void setListers() {
		addOnClick(R.id.mbtn_set_updateemergencyperson_sumbit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_set_updateemergencyperson_sumbit:
			judgeEditText();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the name, then the phone, then the password. The first empty one gets a toast and the
	 * chain stops there, so only one message shows per click and no request is sent.
	 */
	protected void judgeEditText() {
		paypass = medt_set_emergencyperson_pwd.getText().toString().trim();
		linkmanphone = medt_set_emergencyperson_phone.getText().toString().trim();
		linkman = medt_set_emergencyperson.getText().toString().trim();
		if (StringUtils.isEmpty(linkman)) {
			ToastUtil.showToast(this, "请输入紧急联系人的真实姓名");
			medt_set_emergencyperson.setFocusable(true);
			medt_set_emergencyperson.setFocusableInTouchMode(true);

		} else if (StringUtils.isEmpty(linkmanphone)) {
			ToastUtil.showToast(this, "请输入紧急联系人手机号");
			medt_set_emergencyperson_phone.setFocusable(true);
			medt_set_emergencyperson_phone.setFocusableInTouchMode(true);

		} else if (StringUtils.isEmpty(paypass)) {
			ToastUtil.showToast(this, "请输入交易密码");
			medt_set_emergencyperson_pwd.setFocusable(true);
			medt_set_emergencyperson_pwd.setFocusableInTouchMode(true);

		} else {
			// Reached only when all three trimmed fields are non-empty.
			getData();
		}
	}

	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("linkman", linkman);
		params.put("linkmanphone", linkmanphone);
		// The request parameters are all strings, so the int code is converted; for example, 3
		// becomes "3".
		params.put("relation", relation + "");
		params.put("paypass", paypass);
		// The dialog is not cancelable and is dismissed in onComplete.
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		new HttpManagerImpl().getAppAccount_Safe_Set_linkMan(params, new HttpListener(
				this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				ToastUtil.showToast(EmergencyPersonActivity.this, message);
				// Closing on success returns the user to the previous screen.
				finish();
			}

		},TAG);
	}


}
