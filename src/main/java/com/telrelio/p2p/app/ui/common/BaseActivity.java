/*
 * Common base for the app's activities. onCreate colours the status bar, keeps the soft keyboard
 * hidden on entry, initialises the preference and cache helpers and registers the activity with
 * AppManager; onDestroy clears dialogs, hides the keyboard and unregisters it. setContentView runs
 * the annotation Injector after the layout is set, so the injected views already exist. Clicks
 * registered through addOnClick are routed to onClick and remembered, so startActivity can disable
 * the clicked view until the page resumes and block double taps. onStop cancels this page's
 * pending network requests.
 */
package com.telrelio.p2p.app.ui.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpQueue;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.SystemBarTintManager;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.cache.CacheTools;

import java.util.HashMap;
import java.util.List;

/**
 * BaseActivity 1,包含类的一些基础初始化工作 2,重写了一些方法
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * The class name, which also serves as the tag for network requests, so onStop cancels exactly
	 * this page's requests.
	 */
	protected final String TAG = getClass().getName();
	public long exitTime;

	/** 操作缓存类 */
	public SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
	/** 存放dialog */
	private HashMap<String, Dialog> mDialogs;
	/** 页面跳转需要 */
	public Intent mIntent;
	/** 添加点击事件 锁对象 */
	private View mTemporaryLockView = null;

	private IntermediaryListener mIntermediaryListener;
	/** 状态栏着色，旧页面在onCreate里使用 */
	protected SystemBarTintManager mTintManager;
	/** 旧页面的导航栏返回按钮和标题，由页面自己findViewById */
	protected ImageView navi_bar_back;
	protected TextView navi_bar_title;
	/** 旧页面要一起关闭的页面 */
	protected List<Class<?>> mcls1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
		mTintManager = new SystemBarTintManager(this);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		new Injector(this).inject();
	}

	/**
	 * 设置布局，不做注入
	 */
	public void setContentViewNotInject(int layoutResID) {
		super.setContentView(layoutResID);
	}

	protected <T extends View> T generateFindViewById(int res) {
		return findViewById(res);
	}

	/** 初始化基类 */
	private void initBase() {
		initStatusBar();
		cancelSysDefaultkeyboard();
		initCache();
	}

	/** 暂时屏蔽系统软键盘 */
	private void cancelSysDefaultkeyboard() {
		// 进入页面时不弹出键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 初始化本地缓存
	 */
	private void initCache() {
		mSp.init(this);
		CacheTools.initCache(this);
	}

	/******************
	 * 设置状态栏颜色
	 ******************/

	/**
	 * 选择合适的方式设置状态栏
	 */
	public void initStatusBar() {
		// API 21 and above colour the status bar directly. API 19 and 20 make it translucent and
		// paint a tint view behind it. Older versions are left unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			setTranslucentStatus21();
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus19();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setTranslucentStatus21() {
		// 5.0以上系统状态栏透明
		Window window = getWindow();
		// 清除透明状态栏
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// 设置系统UI元素可见性
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// 需要设置这个 flag 才能调用setStatusBarColor 来设置状态栏颜色
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// 设置状态栏的颜色，和你的app主题或者业务需求的颜色
		window.setStatusBarColor(getResources().getColor(R.color.common_head_bg));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus19() {
		// 4.4以上状态栏透明

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Uses a local SystemBarTintManager rather than the mTintManager field, which onCreate
		// assigns only after initBase has run.
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintColor(getResources().getColor(R.color.common_head_bg));

	}

	/******************
	 * 设置状态栏颜色 end
	 **********************/

	/** 创建好的dialog 保存起来，以便重用 */
	protected final void onCreateDialog(Dialog dialog, String dialogFlag) {
		// The map is created on first use. A flag that is already present keeps its first dialog,
		// and later dialogs for that flag are ignored.
		if (mDialogs == null) {
			mDialogs = new HashMap<String, Dialog>();
		}
		if (!mDialogs.containsKey(dialogFlag)) {
			mDialogs.put(dialogFlag, dialog);
		}
	}

	/**
	 * 显示dialog 之前刷新dialog信息接口
	 */
	protected final void onPrepareDialog(Dialog dialog, String dialogFlag) {

	}

	protected final void showDialog(String dialogFlag) {
		// Unknown flags are ignored, so a dialog must be registered through onCreateDialog before
		// it can be shown.
		if (mDialogs != null && mDialogs.containsKey(dialogFlag)) {
			mDialogs.get(dialogFlag).show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GestureController.getInstance().onResume(this);
		// Re-enables the view that startActivity disabled, when the user comes back to this page.
		unLockView();
	}

	public void lockView(View mView) {
		if (mView != null) {
			mTemporaryLockView = mView;
			mTemporaryLockView.setEnabled(false);
		}
	}

	public void unLockView() {
		if (mTemporaryLockView != null) {
			mTemporaryLockView.setEnabled(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GestureController.getInstance().onStop();
		// 取消全部网络请求 ------请求的Tag为当前类的名字
		HttpQueue.getInstance().cancelRequests(TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unLockView();
		closeSysDefaultKeyboard();
		if (mDialogs != null && !mDialogs.isEmpty())
			mDialogs.clear();
		// Removes this activity from AppManager's tracking, matching the addActivity call in
		// onCreate.
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * 关闭系统默认键盘
	 */
	public void closeSysDefaultKeyboard() {
		// With no focused view there is no window token to hide the keyboard from, so the method
		// does nothing.
		if (getCurrentFocus() == null)
			return;
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected final void addOnClick(int... ids) {
		if (ids != null && ids.length != 0) {
			// Each call creates and stores a new listener, so startActivity's lock only sees
			// clicks on views registered in the latest call. Ids not found in the layout are
			// skipped.
			mIntermediaryListener = new IntermediaryListener();
			for (int id : ids) {
				View view = findViewById(id);
				if (view != null) {
					view.setOnClickListener(mIntermediaryListener);
				}
			}
		}
	}

	/**
	 * 子类如果需要处理点击事件，重写此方法即可
	 */
	public void onClick(View v) {

	}

	/** 可能设置了禁用setEnabled 处理 */
	private class IntermediaryListener implements View.OnClickListener {
		View mCurrentView;

		@Override
		public void onClick(View v) {
			// Records the clicked view before delegating, so a startActivity made inside onClick
			// can lock it.
			mCurrentView = v;
			BaseActivity.this.onClick(v);

		}

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Disables the last view clicked through addOnClick, and unLockView in onResume enables it
		// again. If nothing has been clicked yet, mCurrentView is null and lockView does nothing.
		if (mIntermediaryListener != null) {
			lockView(mIntermediaryListener.mCurrentView);
		}
	}

	/** 默认没有加载数据 */
	private boolean isPageData = false;

	/** 判断当前页面是否需要初始化数据 */
	protected boolean isPageData() {
		// Inverted flag: returns true while data has not loaded yet, and false once onPageDataSuc
		// has been called.
		return !isPageData;
	}

	/** 当前的页面数据已经加载成功 */
	protected void onPageDataSuc() {
		isPageData = true;
	}
}
