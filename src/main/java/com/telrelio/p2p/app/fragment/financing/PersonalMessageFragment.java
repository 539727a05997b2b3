/*
 * Shows the user's personal messages as a paged pull-to-refresh list, or a login prompt when
 * nobody is logged in. Login state is checked in lazyLoad and again on every onResume. When logged
 * in, the prompt is hidden and notifyDatas runs if this page is user-visible; otherwise the prompt
 * is shown and nothing is fetched. Tapping a message opens a web screen for its detail, and the
 * prompt's button starts the login screen for a result.
 */
package com.telrelio.p2p.app.fragment.financing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.PersonalMessageAdapter;
import com.telrelio.p2p.app.entity.PersonalMessageBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 理财--个人消息（理财--个人消息）
 *
 */
public class PersonalMessageFragment extends PulltoRreshFragment<PersonalMessageBean>  {
	/**
	 * The login prompt container, set to GONE or VISIBLE from the login state.
	 */
	@InjectView(R.id.mll_btn_login)
	private LinearLayout mll_btn_login;

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Overrides view creation so the layout holding the login prompt is used.
        return inflater.inflate(R.layout.viewpager_personal_message, container, false);
    }

	@Override
	protected void onActivityCreated() {
		// Unlike the other financing lists, this ListView keeps the default divider.
		setContentView(new ListView(getContext()), new PersonalMessageAdapter(getContext()));
		setCookieKey("personalmessage_isfirst");

		// The prompt button's clicks go to onClick.
		addOnClick(R.id.login_prompt_btn);
	}

	@Override
	protected void lazyLoad() {
		// Leaves unless the view is prepared and visible and no load has happened yet. A later
		// lazyLoad is then a no-op, and onResume handles later refreshes.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		if (P2PApplication.getInstance().isUserLogin()) {
			mll_btn_login.setVisibility(View.GONE);
			// Even when logged in, data is fetched only while this page is the user-visible one.
			if (getUserVisibleHint()) {
				notifyDatas();
			}
		} else {
			mll_btn_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void requestData(final int index) {
		HashMap<String, String> params = new HashMap<>();
		params.put("page", "" + index);
		params.put("epage", "15");
		new HttpManagerImpl().getPersonalMessageList(params, new HttpListener(getActivity()) {

			@Override
			public void onSuccess(String json, String message) {
				requestSuccess(index, json);
			}

			@Override
			public void onFail(int resultCode, String message) {
				requestFail(index, resultCode, message);
			}
		}, TAG);
	}

	@Override
	public void onItemClick(PersonalMessageBean bean, int position) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CommonWebActivity.class);
		HashMap<String, String> map = new HashMap<>();
		map.put("id", bean.getId());
		// The message id is the map's only entry. The map is wrapped in SerializableMap and put
		// under "map", next to the relative url "message/detail/?", a title and token type 2.
		SerializableMap myMap = new SerializableMap();
		myMap.setMap(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", myMap);
		bundle.putString("url", "message/detail/?");
		bundle.putString("title", getResources().getString(R.string.message_details_ac_title));
		bundle.putInt("mTokenType", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_prompt_btn:
				MobclickAgent.onEvent(getActivity(), "messageLogin");
				// 登录
				Intent mIntent = new Intent(getActivity(), LoginActivity.class);
				// Calling the activity's startActivityForResult sends the result to the host
				// activity's onActivityResult under REQUEST_CODE_MSG, not to this fragment.
				getActivity().startActivityForResult(mIntent, com.telrelio.p2p.app.util.Constant.REQUEST_CODE_MSG);
				// startActivityForResult returns at once, so this flag is written before the login screen
				// runs.
				SPreferenceUtil.put(getContext(), "from_personfragment_to_login_to_gesture", true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 消息页面
		MobclickAgent.onPageStart("个人消息页面");
		MobclickAgent.onResume(getActivity()); // 统计时长

		// The check is repeated on each resume, so coming back logged in from the login screen
		// hides the prompt and loads the list.
		if (P2PApplication.getInstance().isUserLogin()) {
			mll_btn_login.setVisibility(View.GONE);
			if (getUserVisibleHint()) {
				notifyDatas();
			}
		} else {
			mll_btn_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 消息页面
		MobclickAgent.onPageEnd("个人消息页面");
		// Closes the page timing opened in onResume.
		MobclickAgent.onPause(getActivity());
	}

}
