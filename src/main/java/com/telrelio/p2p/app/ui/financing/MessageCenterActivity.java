package com.telrelio.p2p.app.ui.financing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.MSGAdapter;
import com.telrelio.p2p.app.entity.MessageNoRead;
import com.telrelio.p2p.app.fragment.financing.PersonalMessageFragment;
import com.telrelio.p2p.app.fragment.financing.SystemMessageFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.widget.MessagePagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends ActionBarActivity {
	private SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
	@InjectView(R.id.message_center_tabstrip)
	private MessagePagerSlidingTabStrip mTabStrip;
	@InjectView(R.id.message_viewpager)
	private ViewPager mViewPager;
	private MSGAdapter mViewPagerAdapter;
	private ArrayList<Integer> icons = new ArrayList<>();
	private List<View> mViews;
	private FragmentManager fm;
	public P2PApplication mApplication;
	private ArrayList<Fragment> mListFragments;
	private SystemMessageFragment mSystemMessageFragment;
	private PersonalMessageFragment mPersonalMessageFragment;
	public ArrayList<Class<?>> mcls1;
	private MessageNoRead mMessageNoRead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the saved fragment state before super.onCreate stops the support
		// FragmentManager from restoring old tab fragments. initData always builds fresh ones.
		// Doing this after super would be too late.
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		mSp.init(this);
		CacheTools.initCache(this);
		init();
	}

	private void init() {
		fm = this.getSupportFragmentManager();
		mApplication = (P2PApplication) this.getApplication();
		initView();
		setListener();
		initData();
		// The unread count needs a logged-in user. Otherwise the tab badge stays hidden.
		if (P2PApplication.getInstance().isUserLogin()) {
			requestMessageNoReadData();
		} else {
			mTabStrip.hideTabIcon();
		}
	}

	private void initView() {
		setTitle(R.string.message_center_ac_title);
	}

	private void setListener() {
		mTabStrip.setOnPageChangeListener(mPageChangeListener);
	}

	// viewpager监听器
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {
			switch (pos) {
			case 0:
				mViewPager.setCurrentItem(pos);
				break;
			case 1:
				mViewPager.setCurrentItem(pos);
				// Opening the personal tab hides its badge, treating those messages as seen.
				mTabStrip.hideTabIcon();
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int pos) {

		}
	};

	private void initData() {
		mViews = new ArrayList<View>();
		mListFragments = new ArrayList<Fragment>();
		if (mSystemMessageFragment == null) {
			mSystemMessageFragment = new SystemMessageFragment();
		}
		if (mPersonalMessageFragment == null) {
			mPersonalMessageFragment = new PersonalMessageFragment();
		}
		mListFragments.add(mSystemMessageFragment);
		mListFragments.add(mPersonalMessageFragment);
		// Icons run parallel to the fragments and the title array. -1 means no icon on the system
		// tab, and the personal tab carries the notification icon. Keep all three lists in the
		// same order and length.
		icons.add(-1);
		icons.add(R.mipmap.message_center_ac_message_notification);
		mViewPagerAdapter = new MSGAdapter(fm, mListFragments, Constant.MESSAGE_CENTER_MAIN_VIEWPAGE_TITLES, icons);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(0);
		// A limit of 2 keeps both pages alive, so switching tabs never recreates a fragment.
		mViewPager.setOffscreenPageLimit(2);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setViewPager(mViewPager);
		// The badge starts hidden and is shown only when the unread request reports more than
		// zero.
		mTabStrip.hideTabIcon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从登录页面返回
		if (requestCode == Constant.REQUEST_CODE_MSG) {
			// The user may have cancelled login, so the login state is checked again rather than
			// assumed.
			if (P2PApplication.getInstance().isUserLogin()) {
				requestMessageNoReadData();
			} else {
				mTabStrip.hideTabIcon();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	private void requestMessageNoReadData() {
		HttpManagerImpl http = new HttpManagerImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		HttpListener listener = new HttpListener(this) {

			@Override
			public void onSuccess(String data, String message) {
				mMessageNoRead = JsonHelper.toObject(data, MessageNoRead.class);// 未读消息
				// If parsing fails, the badge keeps whatever state it had.
				if (mMessageNoRead != null) {
					int noread = mMessageNoRead.getNoread();
					if (noread > 0) {
						mTabStrip.showTabIcon();
					} else {
						mTabStrip.hideTabIcon();
					}
				}
			}
		};
		http.getMessageNoRead(params, listener, getClass().getName());
	}
}
