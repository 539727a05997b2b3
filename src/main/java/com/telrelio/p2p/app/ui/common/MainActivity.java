/*
 * Hosts the main screen: a bottom radio group whose selection swaps one of three tab fragments in
 * a single container, plus app-wide setup at creation. Creation runs status-bar styling, view
 * injection, listener wiring and a first tab selection, then requests update info from the server.
 * That info is cached in preferences and compared with the local version to show a forced or
 * optional upgrade dialog that starts a download service. Touch dispatch drops taps that come too
 * soon after the previous one, and Back must be pressed twice within two seconds to close.
 */
package com.telrelio.p2p.app.ui.common;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.UpdateBean;
import com.telrelio.p2p.app.fragment.financing.FinancingFragment;
import com.telrelio.p2p.app.fragment.mine.MineFragment;
import com.telrelio.p2p.app.fragment.more.MoreFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.update.DownloadService;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.file.FileUtils;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Time of the last Back press that showed the exit toast, compared in onBackPressed.
	 */
	private long exitTime = 0;
	private static final String TAG = 	MainActivity.class.getSimpleName();
	@InjectView(R.id.rgMainBottom)
	private RadioGroup rgMainBottom;
	/**当前选中项*/
	private int checked_index = R.id.rbtnMainBottomFinance;
	/** 记录上次点击屏幕的时间 */
	private long lastClickTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Clearing the support library's saved fragment state stops it from recreating old tab
			// fragments, so the tabs are rebuilt from scratch.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order matters: the listener must be attached before initFragments checks a button, or no
		// tab fragment would be shown.
		init();
	}
	private void init() {
		initStatusBar();
		initView();
		setLiseners();
		// Checking the button fires onCheckedChanged, which calls setTabSelection and adds the
		// first fragment.
		initFragments();
		updateVersion();//检验是否需要更新
		SharedPreferenceUtil.getInstance().init(this);
		Constant.JGPUSH_ID = JPushInterface.getRegistrationID(this);
		LogUtils.i("激光推送id:"+Constant.JGPUSH_ID);
		FileUtils.initFileDirectory();
		AppManager.getInstance().addActivity(this);
	}
	private void initStatusBar(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTranslucentStatus21(true);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			
		}
	}
	private void initView(){
		// rgMainBottom is only assigned through the @InjectView injection, so this must run before
		// setLiseners.
		new Injector(this).inject();
	}
	private void setLiseners(){
		rgMainBottom.setOnCheckedChangeListener(this);
	}
	private void initFragments(){
		RadioButton rb = (RadioButton) this.findViewById(checked_index);
		rb.setChecked(true);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setTabSelection(checkedId);
	}
	private void setTabSelection(int id) {
		checked_index = id;
		// Hiding all fragments and then showing or adding the chosen one in the same transaction
		// leaves exactly one tab visible.
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		hideFragments(ft);
		// Tab fragments are tagged "Tag" plus the button id, so a later selection of the same
		// button finds and reuses the existing instance instead of adding a second one.
		Fragment mFragment = getSupportFragmentManager().findFragmentByTag("Tag"+id);
		switch (id) {
		case R.id.rbtnMainBottomFinance:
			if (mFragment == null) {
				mFragment = new FinancingFragment();
				ft.add(R.id.fl_contents, mFragment,"Tag"+id);
			}else{
				ft.show(mFragment);
			}
			break;
		case R.id.rbtnMainBottomMine:
			if (mFragment == null) {
				mFragment = new MineFragment();
				ft.add(R.id.fl_contents, mFragment,"Tag"+id);
			}else{
				ft.show(mFragment);
			}
			break;
		case R.id.rbtnMainBottomMore:
			if (mFragment == null) {
				mFragment = new MoreFragment();
				ft.add(R.id.fl_contents, mFragment,"Tag"+id);
			}else{
				ft.show(mFragment);
			}
			break;
		}
		/*
		 * 说明：API说明 commit()：在Activity后台被系统回收时，用commit()可能会抛异常，用commitAllowingStateLoss()不会抛出异常
		 */
		ft.commitAllowingStateLoss();
	}
	private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
		// Every fragment held by the manager is hidden, including ones not created by
		// setTabSelection.
		List<Fragment> mFragments = getSupportFragmentManager().getFragments();
		if (mFragments != null && !mFragments.isEmpty()) {
			for (Fragment mFragment : mFragments) {
				transaction.hide(mFragment);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		GestureController.getInstance().onResume(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		GestureController.getInstance().onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GestureController.getInstance().onRelease();
		// Pairs with the addActivity call in init.
		AppManager.getInstance().finishActivity(this);
	}
	private void updateVersion(){
		// The version name must parse as a double: "1.2" works, while "1.2.3" throws
		// NumberFormatException.
		P2PApplication.getInstance().setLocalVersion(Double.valueOf(P2PApplication.getInstance().getVersionName(this)));
		getUpdateData();
	}
	private void getUpdateData(){
		// Sends an empty parameter map; the last argument is the class name with "1" appended.
		// Failures are ignored and the loading dialog is dismissed either way.
		new HttpManagerImpl().getAppUpdateBean(new HashMap<String, String>(), new HttpListener(this) {

			@Override
			public void onSuccess(String result, String hint) {
				UpdateBean mUpdateBean = JsonHelper.toObject(result, UpdateBean.class);
				if(mUpdateBean!=null){
					judgeUpdate(mUpdateBean);
				}
			}

			@Override
			public void onFail(int status, String hint) {
			}
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}
		}, getClass().getName()+1);
	}
	/**判断是否需要更新，若需要判断更新方式*/
	protected void judgeUpdate(final UpdateBean mUpdateBean) {
		// The plan, title and content are saved first because the branches below read them back
		// from preferences rather than from the bean.
		saveData(mUpdateBean);//存储更新数据
		// A null server version counts as 0, so no dialog appears. Example: local 1.2 and server
		// 1.3 goes on to check the plan, while equal versions do nothing.
		if(P2PApplication.getInstance().getLocalVersion()<(mUpdateBean.getServerVersion()==null?0:mUpdateBean.getServerVersion())){
			// Plan 3 offers a single button that starts the download and closes this activity.
			if(SharedPreferenceUtil.getInstance().getI("updatePlan")==3){//强制更新
				MyAlertDialog.showAlertDialog(this, SharedPreferenceUtil.getInstance().getS("updateTitle"), SharedPreferenceUtil.getInstance().getS("updateContent"),
						"确定", new MyAlertDialog.OnAlertViewClickListener() {
							@Override
							public void OnAlertViewClick() {
								updateApp();
								MainActivity.this.finish();
							}
				}, 
				null, null, false);
			}else if(SharedPreferenceUtil.getInstance().getI("updatePlan")==2){//可取消更新
				// Plan 2 shows two buttons, and only "现在更新" starts the download.
				MyAlertDialog.showAlertDialog(this, SharedPreferenceUtil.getInstance().getS("updateTitle"), SharedPreferenceUtil.getInstance().getS("updateContent"),
						"以后再说", null, 	"现在更新", new MyAlertDialog.OnAlertViewClickListener() {
							@Override
							public void OnAlertViewClick() {
								updateApp();
							}
								
						}, false);
			}else if(SharedPreferenceUtil.getInstance().getI("updatePlan")==1){//不更新
				
			}
		}
	}
	protected void saveData(UpdateBean mUpdateBean) {
		if(mUpdateBean!=null){	
			// A null server version is stored as 0, the same default judgeUpdate uses.
			P2PApplication.getInstance().setServerVersion(mUpdateBean.getServerVersion()==null?0:mUpdateBean.getServerVersion());
			SharedPreferenceUtil.getInstance().save("updatePlan", mUpdateBean.getUpdatePlan());
			SharedPreferenceUtil.getInstance().save("updateTitle", mUpdateBean.getUpdateTitle());
			SharedPreferenceUtil.getInstance().save("updateContent", mUpdateBean.getUpdateContent());
			SharedPreferenceUtil.getInstance().save("url", mUpdateBean.getUrl());	
		}
	}
	private void updateApp(){
		Intent intent = new Intent(MainActivity.this,DownloadService.class);
		intent.putExtra("url", SPreferenceUtil.get(MainActivity.this, "url", ""));
		// The service receives the saved url, a download directory and a flag enabling resumable
		// download.
		intent.putExtra("DownloadFileDir", P2PApplication.getInstance().createDownLoadUpgradeDir(MainActivity.this));
		intent.putExtra("SupportBreakPoint", true);
		startService(intent);
	}
	@Override
	public void onBackPressed() {
		// Two-second window: presses at t and t+1500 ms close the activity, while a second press
		// at t+2500 ms shows the toast again and restarts the window.
		if((System.currentTimeMillis()-exitTime) > 2000){
			ToastUtil.showToast(this, "再按一次退出示例应用!");
			exitTime = System.currentTimeMillis();
		}else{
			finish();
		}
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags
			// untouched.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setTranslucentStatus21(boolean on) {
		Window window = getWindow();
		// The translucent flags are cleared because with them set the status bar color set below
		// would not be applied.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// setStatusBarColor only takes effect while the window draws the system bar backgrounds.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The selected button id is saved under "checked_value" and read back in
		// onRestoreInstanceState.
		outState.putInt("checked_value", checked_index);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			checked_index = savedInstanceState.getInt("checked_value");
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//阻止连续点击
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isFastDoubleClick()) {
				// Returning true consumes the ACTION_DOWN, so no view receives the rest of that
				// gesture.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**判断是否是连续点击事件 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: taps at 0, 200 and 400 ms give 200 (blocked) and then 400 from the last
		// accepted tap (allowed). A negative difference, where the clock went backwards, counts as
		// a new tap. The first tap always passes because lastClickTime starts at 0.
		if ( 0 <= timeD && timeD <= 300) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
