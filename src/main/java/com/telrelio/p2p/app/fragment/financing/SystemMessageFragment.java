/*
 * Shows a paged list of system messages and opens the chosen message in one of two detail screens.
 * requestData fetches one page by index and hands the response back to the base fragment's
 * requestSuccess or requestFail with that same index. Page start and end are reported to the
 * analytics SDK in onResume and onPause.
 */
package com.telrelio.p2p.app.fragment.financing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.SystemMessageAdapter;
import com.telrelio.p2p.app.entity.SystemMessageBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.financing.PrepubMessageDetailsActivity;
import com.telrelio.p2p.app.util.SerializableMap;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SystemMessageFragment extends PulltoRreshFragment<SystemMessageBean> {
	
	@Override
	protected void onActivityCreated() {
		setContentView(new ListView(getContext()), new SystemMessageAdapter());
		setCookieKey("systemmessage_isfirst");
	}
	
	@Override
	protected void onPrepared() {
		super.onPrepared();
		// Marking the fragment visible here lets the getUserVisibleHint check in onResume pass, so
		// notifyDatas runs.
		setUserVisibleHint(true);
	}
	
	@Override
	public void requestData(final int index) {
		// Each request asks for a fixed page size of 15; the index becomes the page parameter as a
		// decimal string, e.g. index 2 gives "2".
		HashMap<String, String> url_params=new HashMap<String, String>();
        url_params.put("page",index+"");
        url_params.put("epage", "15");
		new HttpManagerImpl().getSystemMessageList(url_params,new HttpListener(getActivity()) {
			
			@Override
			public void onSuccess(String result, String info) {
				// The captured index ties the response to the page that was requested.
				SystemMessageFragment.this.requestSuccess(index, result);
			}

			@Override
			public void onFail(int status, String info) {
				SystemMessageFragment.this.requestFail(index, status, info);
			}
		}, TAG);
	}

	@Override
	public void onItemClick(SystemMessageBean bean, int position) {
		// An is_prepub of 0 opens the generic web screen with the article id in a serializable
		// map; 1 opens the prepublish detail screen; any other value does nothing.
		if (bean.getIs_prepub() == 0) {//正常
			mIntent = new Intent(getActivity(), CommonWebActivity.class);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("article_id", bean.getArticle_id());
			SerializableMap myMap = new SerializableMap();
			myMap.setMap(map);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", myMap);
			bundle.putString("url", "webmsg/sys/?");
			bundle.putString("title", getResources().getString(R.string.message_details_ac_title));
			bundle.putInt("mTokenType", 1);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
		}else if (bean.getIs_prepub() == 1) {//预发布
			mIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("article_id", bean.getArticle_id());
			mIntent.putExtras(bundle);
			mIntent.setClass(getActivity(), PrepubMessageDetailsActivity.class);
			startActivity(mIntent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Data is refreshed on resume only while the fragment is flagged visible.
		if(getUserVisibleHint()){
			notifyDatas();
		}
		// This page name must match the onPageEnd name in onPause so the two calls pair up.
		MobclickAgent.onPageStart("系统消息页面"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("系统消息页面");
		MobclickAgent.onPause(getActivity());
	}
}
