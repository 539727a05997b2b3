/*
 * Builds the "More" tab. Its views are injected and wired as click targets, the default share text
 * and address are stored if absent, the hotline number is fetched and the version line is drawn.
 * Clicks open notifications or the about page, share an invite when the user is logged in, check
 * for updates, or call the hotline once CALL_PHONE is granted. An update check first records the
 * installed version and then fetches the server's update data. That data is saved through mSp, the
 * version line is redrawn, and requestFailUpdate picks a prompt from the saved plan.
 */
package com.telrelio.p2p.app.fragment.more;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.entity.UpdateBean;
import com.telrelio.p2p.app.fragment.common.BaseFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.PermissionsActivity;
import com.telrelio.p2p.app.ui.more.AboutActivity;
import com.telrelio.p2p.app.ui.more.MsgNotifyActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.update.DownloadService;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private View mView;
	@InjectView(R.id.check_updates_layout)
	private RelativeLayout check_updates_layout;
	@InjectView(R.id.about_edai_layout)
	private RelativeLayout about_edai_layout;
	@InjectView(R.id.message_notification)
	private TextView message_notification;
	@InjectView(R.id.inviting_friends_layout)
	private RelativeLayout inviting_friends_layout;
	@InjectView(R.id.financial_hotline)
	private TextView financial_hotline;
	@InjectView(R.id.financial_hotline_layout)
	private RelativeLayout mFinancialHotlineLayout;
	private UpdateBean mUpdateBean;
	private TextView current_version;
	private String text = "融汇通P2P平台,";
	private String url = "https://www.loanhub.example/?&";
	private String phone = "4000123456";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.more_fragment, container, false);
		init();
		return mView;
	}

	private void init() {
		// Injection must come first, since requestData, updateView and initListener all use the
		// injected fields.
		initView();
		initData();
		requestData();
		updateView();
		initListener();
	}

	private void requestData() {
		// The default number shows until the reply arrives; a failed request leaves it in place,
		// and callPhone dials whatever phone holds at that moment.
		financial_hotline.setText(phone);
		HttpManagerImpl httpManager = new HttpManagerImpl();
		httpManager.getUserPhone(new HashMap<String, String>(), new HttpListener(getActivity()) {
			@Override
			public void onSuccess(String data, String message) {
				CommonReturnBean common = JsonHelper.toObject(data,
						CommonReturnBean.class);
				if (common != null && !StringUtils.isEmpty(common.getPhone())) {
					phone = common.getPhone();
				}
				financial_hotline.setText(phone);
			}

			@Override
			public void onFail(int resultCode, String message) {
			}

		}, TAG);
	}

	private void initData() {
		// The two literal strings are keys, not values. Each key stores text or url only when
		// empty, so a value saved earlier is kept, and onClick reads the same keys when sharing.
		if (StringUtils.isEmpty(mSp.getS("预期年化收益率10%-18%，1天-60个月,任意出借。"))) {
			mSp.save("预期年化收益率10%-18%，1天-60个月,任意出借。", text);
		}
		if (StringUtils.isEmpty(mSp.getS("https://p2p.telrelio.com/?&"))) {
			mSp.save("https://p2p.telrelio.com/?&", url);
		}
	}

	private void initView() {
		new Injector(this, mView).injectFragment();
		current_version = (TextView) mView.findViewById(R.id.current_version);
	}

	private void updateView() {
		current_version = (TextView) mView.findViewById(R.id.current_version);
		// Versions compare as doubles. With local 2.0 and server 2.1, the line shows the server
		// version in the highlight color; otherwise it shows the installed version in gray.
		if (P2PApplication.getInstance().getLocalVersion() < P2PApplication
				.getInstance().getServerVersion()) {
			current_version.setText("新版本  V"
					+ P2PApplication.getInstance().getServerVersion());
			current_version.setTextColor(getActivity().getResources().getColor(
					R.color.welcom_btn));
		} else {
			current_version.setText("当前版本  V"
					+ P2PApplication.getInstance().getLocalVersion());
			current_version.setTextColor(getActivity().getResources().getColor(
					R.color.gray));
		}
	}

	private void initListener() {
		message_notification.setOnClickListener(this);
		inviting_friends_layout.setOnClickListener(this);
		check_updates_layout.setOnClickListener(this);
		about_edai_layout.setOnClickListener(this);
		mFinancialHotlineLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// mIntent is replaced on each click, so no class or extras from an earlier click carry
		// over.
		mIntent = new Intent();
		switch (v.getId()) {
			case R.id.message_notification:
				mIntent = new Intent();
				mIntent.setClass(getActivity(), MsgNotifyActivity.class);
				startActivity(mIntent);
				break;
			case R.id.inviting_friends_layout:
				// Sharing needs a logged-in user; otherwise the login screen opens instead.
				if (P2PApplication.getInstance().isUserLogin()) {
					MobclickAgent.onEvent(getActivity(), "more_invite");
					showShare(mSp.getS("预期年化收益率10%-18%，1天-60个月,任意出借。"),
							mSp.getS("https://p2p.telrelio.com/?&"));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			// 检查更新
			case R.id.check_updates_layout:
				MobclickAgent.onEvent(getActivity(), "more_update");
				// The installed version is read before the request, so the later comparison uses
				// the current package version.
				saveVersion();
				getUpdateData();
				break;
			case R.id.about_edai_layout:
				mIntent.setClass(getActivity(), AboutActivity.class);
				startActivity(mIntent);
				break;
			case R.id.financial_hotline_layout:// 热线
				MobclickAgent.onEvent(getActivity(), "telephone");
				// Without CALL_PHONE the permission screen opens, and onActivityResult continues
				// the call once it returns.
				if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
					startPermissionsActivity();
				} else {
					callPhone();
				}
				break;
		}
	}

	/**
	 * Identifies results from the permission screen in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1; // 请求码
	// 运行时权限
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CALL_PHONE
	};

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
				PERMISSIONS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 权限被拒绝时提示，授权后接着拨打
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			ToastUtil.showToast(getActivity(), "权限未开启");
		} else if (requestCode == REQUEST_CODE && !mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			callPhone();
		}
	}

	// 拨打电话
	private void callPhone() {
		MyAlertDialog.showAlertDialog(getActivity(), "温馨提示", "是否立即联系客服人员？",
				"取消", null,
				"确定", new MyAlertDialog.OnAlertViewClickListener() {

					@Override
					public void OnAlertViewClick() {
						// ACTION_CALL dials directly, which is why both paths into callPhone check
						// CALL_PHONE first.
						mIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mIntent);
					}
				}, true);

	}

	private void saveVersion() {
		try {
			// versionName is parsed with Double.valueOf, so it must be a plain decimal such as 2.1
			// for the comparisons in updateView and requestFailUpdate.
			PackageInfo mPackageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			P2PApplication.getInstance().setLocalVersion(
					Double.valueOf(mPackageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void getUpdateData() {
		final String tag = getClass().getName();
		LoadingUtil.getInstance().showDialog(getActivity(), tag);
		HttpManagerImpl httpManager = new HttpManagerImpl();
		httpManager.getAppUpdateBean(new HashMap<String, String>(),
				new HttpListener(getActivity()) {

					@Override
					public void onComplete() {
						LoadingUtil.getInstance().dismissDialog();
					}

					@Override
					public void onSuccess(String data, String message) {
						mUpdateBean = JsonHelper.toObject(data,
								UpdateBean.class);
						// A reply that does not parse is treated as meaning no update is needed.
						if (mUpdateBean == null) {
							ToastUtil.showToast(getActivity(), "当前软件为最新版本，无需更新");
						} else {
							// Order matters: saveData stores the server version and plan before
							// updateView and requestFailUpdate read them.
							saveData();
							updateView();
							requestFailUpdate();
						}

					}

					@Override
					public void onFail(int resultCode, String message) {
						// On failure, the decision uses the server version and plan saved by any
						// earlier check.
						requestFailUpdate();
					}
				}, tag);

	}

	protected void saveData() {
		if (mUpdateBean != null) {
			// A missing server version is stored as 0, so any positive local version counts as up
			// to date.
			P2PApplication.getInstance().setServerVersion(
					mUpdateBean.getServerVersion() == null ? 0 : mUpdateBean
							.getServerVersion());
			mSp.save("updatePlan", mUpdateBean.getUpdatePlan());
			mSp.save("updateTitle", mUpdateBean.getUpdateTitle());
			mSp.save("updateContent", mUpdateBean.getUpdateContent());
			mSp.save("url", mUpdateBean.getUrl());
		}
	}

	// 获取更新
	private void requestFailUpdate() {
		// Plan 3 forces the update with one button that starts the download and then calls
		// finishAllActivity. Plan 2 offers a later or now choice, plan 1 downloads without asking,
		// and any other plan shows nothing. For example, local 2.0, server 2.1 and plan 2 show the
		// two-button dialog.
		if (P2PApplication.getInstance().getLocalVersion() < P2PApplication
				.getInstance().getServerVersion()) {
			if (mSp.getI("updatePlan") == 3) {// 强制更新
				MyAlertDialog.showAlertDialog(getActivity(),
						mSp.getS("updateTitle"),
						mSp.getS("updateContent"),
						"确定", new MyAlertDialog.OnAlertViewClickListener() {

							@Override
							public void OnAlertViewClick() {
								updateApp();
								AppManager.getInstance().finishAllActivity();
							}
						}, null,
						null, false);

			} else if (mSp.getI("updatePlan") == 2) {// 提示更新
				MyAlertDialog.showAlertDialog(getActivity(),
						mSp.getS("updateTitle"),
						mSp.getS("updateContent"),
						"以后再说", null,
						"现在更新",
						new MyAlertDialog.OnAlertViewClickListener() {

							@Override
							public void OnAlertViewClick() {
								updateApp();
							}
						}, false);

			} else if (mSp.getI("updatePlan") == 1) {// 后台更新
				updateApp();
			}
		} else {
			ToastUtil.showToast(getActivity(), "当前软件为最新版本，无需更新");
		}
	}

	private void updateApp() {
		// The download service gets the saved url, a folder from createDownLoadUpgradeDir, and
		// SupportBreakPoint set to true.
		Intent intent = new Intent(getActivity(), DownloadService.class);
		intent.putExtra("url", mSp.getS("url"));
		intent.putExtra("DownloadFileDir",
				P2PApplication.getInstance().createDownLoadUpgradeDir(
						getActivity()));
		intent.putExtra("SupportBreakPoint", true);
		getActivity().startService(intent);
	}

	// 分享
	private void OnClickShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "预期年化收益率10%-18%，1天-60个月,任意出借。"
				+ ","
				+ "https://p2p.creditnet.example/"
				+ "?&");
		startActivity(Intent.createChooser(intent, intent.getExtras().getString(Intent.EXTRA_SUBJECT)));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name, so each visit is recorded
		// as one start and one end.
		MobclickAgent.onPageEnd("更多页面");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("更多页面");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 快速分享
	private void showShare(String shareContent, String shareUrl) {
		// The SDK is initialised on every share, before the share dialog is built.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setImageUrl("https://app.loanhub.example/Resource/appv2.0/images/launcher.png");

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(shareUrl);
		oks.setText(shareContent);
		oks.setUrl(shareUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		// The callback gets the content and url joined with no separator, which it uses as the
		// whole text for SMS and Weibo.
		oks.setShareContentCustomizeCallback(new ShareContentCustomize(
				shareContent + shareUrl));
		oks.show(getActivity());
	}

}
