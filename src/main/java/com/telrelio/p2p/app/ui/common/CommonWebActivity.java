/*
 * Shows a web page inside the title-bar shell, set up from intent extras: a title, a url, a token
 * type, an optional push flag and, for nonzero token types, a map of private parameters. For those
 * types the private parameters are RSA-encrypted, Base64-encoded, merged with default client
 * fields and appended as a query string to the base address. Links stay inside the WebView, and
 * load errors swap in a failure layout with a refresh button. Back presses first step back through
 * the page history, then close the page and may reopen the main screen.
 */
package com.telrelio.p2p.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrelio.p2p.app.AppUtils;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.GetToken;
import com.telrelio.p2p.app.http.rsa.Base64Utils;
import com.telrelio.p2p.app.http.rsa.RSAUtils;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.log.LogUtils;
import com.telrelio.p2p.app.widget.ProgressWebView;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class CommonWebActivity extends ActionBarActivity {

	private LinearLayout mDataLoadFailedLayout;
	private ProgressWebView mWebView;
	private Button mBtnRefresh;
	private String title;

	private HashMap<String, String> mPrivateParams;
	private String mWebViewUrl;
	private int mTokenType;
	private Timer timer;
	private String url;
	/**
	 * Defaults to "0"; only "1" makes jumpMain start MainActivity when the page closes through
	 * back.
	 */
	private String push_handle = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_bid_records);
		initView();
		initParams();
		initListener();
		initWebView();

	}

	private void initView() {
		mWebView = (ProgressWebView) findViewById(R.id.the_bid_records_webview_content);
		mBtnRefresh = (Button) findViewById(R.id.the_bid_record_refresh);
		mDataLoadFailedLayout = (LinearLayout) findViewById(R.id.the_bid_record_data_load_failed_layout);
	}

	private void initParams() {
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		setTitle(title);
		url = bundle.getString("url");
		mTokenType = bundle.getInt("mTokenType");

		// Matching this exact url hides the title bar. Back presses are also ignored for this
		// page, so it can only close itself, for example through a link ending in '#'.
		if ("borrowauto/index/?".equals(url)) {
			hideToolbar();
		}

		if (bundle.getString("push_handler") == null) {
			push_handle = "0";
		}else{
			push_handle = bundle.getString("push_handler");
		}

		// Token type 0 loads url as given, while any other type builds an address from BASE_URL
		// plus url. The map extra is read only in this branch, so it must be present whenever the
		// type is nonzero.
		if (mTokenType != 0) {
			SerializableMap serializableMap = (SerializableMap) bundle.get("map");
			mPrivateParams = (HashMap<String, String>) serializableMap.getMap();
			mWebViewUrl = makePostURL(com.telrelio.p2p.app.AppConfig.BASE_URL + url, getArguments());
		} else {
			mWebViewUrl = url;
		}
		mWebView.loadUrl(mWebViewUrl);

	}

	private HashMap<String, String> buildDefaultMaps() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GetToken.getLoginNotNeedToken());
		params.put("appType", "android");
		params.put("appVersion", "2.26");
		params.put("qType", Constant.qTypeWeb);
		return params;
	}

	private HashMap<String, String> getArguments() {
		HashMap<String, String> maps = buildDefaultMaps();
		HashMap<String, String> privateMaps = mPrivateParams;
		// Type 2 replaces the default token with one derived from the private parameters. Type 1
		// keeps the login-free token that buildDefaultMaps already set.
		if (mTokenType == 2) {
			maps.put("token", GetToken.getLoginNeedTokenWeb(privateMaps));
		} else if (mTokenType == 1) {
			maps.put("token", GetToken.getLoginNotNeedToken());
		}
		// Private entries override default entries with the same key. When encryption runs, it
		// drops qType, token, appType and appVersion, so those defaults survive.
		maps.putAll(encryption(privateMaps));

		return maps;
	}

	private HashMap<String, String> encryption(HashMap<String, String> p_maps) {
		HashMap<String, String> currentMaps = p_maps;
		PublicKey publicKey = RSAUtils.loadPublicKey();
		// Without a public key the original map is returned unencrypted, including any of the
		// reserved keys.
		if (publicKey != null) {

			currentMaps = new HashMap<String, String>();
			Set<String> keySet = p_maps.keySet();

			for (String key : keySet) {
				if (!key.equalsIgnoreCase("qType") && !key.equalsIgnoreCase("token") && !key.equalsIgnoreCase("appType") && !key.equalsIgnoreCase("appVersion")) {
					byte[] datasString = RSAUtils.encryptData(String.valueOf(p_maps.get(key)).getBytes(), publicKey);
					currentMaps.put(key, Base64Utils.encode(datasString));
				}
			}
		}

		return currentMaps;
	}

	private String makePostURL(String p_url, Map<String, String> params) {
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');

		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(Uri.encode(params.get(name)));
		}
		// Every pair is prefixed with '&', and this replace then removes the '&' right after '?'.
		// For example, path with {a=1} first becomes path?&a=1 and then path?a=1.
		return url.toString().replace("?&", "?");
	}

	private void initListener() {
		addOnClick(R.id.the_bid_record_refresh);

	}

	private void initWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mWebViewUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
				mDataLoadFailedLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.i(url);
				// A link ending in '#' closes the page. Every other link loads in this WebView,
				// and returning true stops the system from handling it elsewhere.
				if (url.endsWith("#")) {
					finish();
				} else {
					view.loadUrl(url);
				}

				return true;
			}
		});
		goBack();
	}

	/**
	 * 在点击后退键的时候，不关闭应用，而是让webview返回上一级网页。
	 */
	private void goBack() {
		LogUtils.i("进来了");
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back goes to the previous page only when there is history and this is not
					// the borrowauto page. Returning false hands the key on to the activity's
					// onBackPressed.
					if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
						if(!"borrowauto/index/?".equals(url)){
							mWebView.goBack(); // goBack()表示返回WebView的上一页面
							return true;
						}
					}
				}
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.the_bid_record_refresh:
			mWebView.setVisibility(View.VISIBLE);
			mDataLoadFailedLayout.setVisibility(View.GONE);
			mWebView.loadUrl(mWebViewUrl);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// There is no call to super, so the borrowauto page ignores back entirely and other pages
		// leave through onBackHandle.
		if(!"borrowauto/index/?".equals(url)){
			onBackHandle();
		}
	}

	private void onBackHandle() {
		jumpMain(this,push_handle);
		finish();
	}

	private void jumpMain(Context context, String push_handle) {
		if (push_handle.equals("1")) {
			// MainActivity is started only for pages opened with push flag "1", and only when
			// AppUtils reports that it is not already running.
			if(!AppUtils.isExistMainActivity(context)){
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
			}
		}
	}
}
