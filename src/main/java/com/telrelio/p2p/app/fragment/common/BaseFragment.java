/*
 * Base Fragment giving subclasses shared setup, click forwarding, view locking and dialog
 * bookkeeping. Once the activity exists, it initialises preferences and cache, runs the Injector
 * over the root view and creates a permissions checker. Views registered with addOnClick share one
 * intermediary listener that records the clicked view and then calls onClick. A later activity
 * launch disables that view until onResume re-enables every locked view. Dialogs are kept by key
 * and dismissed in onDestroy, and onStop cancels HTTP requests queued under TAG.
 */
package com.telrelio.p2p.app.fragment.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telrelio.p2p.app.http.HttpQueue;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.util.permission.PermissionsChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p class="note">普通Fragment</p>
 */
public class BaseFragment extends Fragment {
	
	/**
	 * Uses the runtime class name, so each subclass gets its own tag for the request cancellation
	 * in onStop.
	 */
	protected final String TAG = getClass().getName();
	
	public SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
	/** Intent对象*/
    public Intent mIntent = null;
    protected PermissionsChecker mPermissionsChecker;
    /** 已锁定视图的集合*/
    private List<View> mTemporaryLockViews = null;
    private IntermediaryListener mIntermediaryListener;
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the attached activity, which is available from here on; subclasses can rely on
        // preferences and cache being ready after super.onActivityCreated.
        mSp.init(getActivity());
        CacheTools.initCache(getActivity());
        // Injection runs here because getView() is only set once onCreateView has returned a view.
        new Injector().inject(this, getView());
        mPermissionsChecker = new PermissionsChecker(getActivity());
    }

	
	/**
     * <p class="note">锁定点击按钮,避免短时间重复点击</p>
     * @param view  锁定的视图
     */
    public final void lockView(View view) {
    	if (view != null) {
			if (mTemporaryLockViews == null) {
				mTemporaryLockViews = new ArrayList<>();
			}
			// The contains check keeps one view from being listed twice; null views are ignored.
			if (!mTemporaryLockViews.contains(view)) {
				view.setEnabled(false);
				mTemporaryLockViews.add(view);
			}
		}
    }
    
    /**
     * <p class="note">所有fragment调用方法重写的执行操作</p>
     * @param view 当前点击视图
     */
    public void onClick(View view){}

    /**
     * <p class="note">解除已锁定的视图</p>
     */
    private final void unlockview() {
        if (mTemporaryLockViews != null) {
        	for (View view : mTemporaryLockViews) {
            	view.setEnabled(true);
			}
        	mTemporaryLockViews.clear();
        }
    }
    
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (mIntermediaryListener != null) {
        	// Only the view last clicked through the intermediary listener is locked, and only
        	// after addOnClick has created that listener; if nothing was clicked yet, the null
        	// view is skipped.
        	lockView(mIntermediaryListener.mCurrentView);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (mIntermediaryListener != null) {
        	lockView(mIntermediaryListener.mCurrentView);
        }
    }
    
    /**
     * <p class="note">查找资源Id的View</p>
     * @param id View的Id
     * @return 对应类型的View泛型
     */
    protected <T extends View> T generateFindViewById(int id) {
    	// Unchecked cast: a wrong target type fails with ClassCastException at the caller, and
    	// calling before the view exists throws NullPointerException.
    	return (T) getView().findViewById(id);
	}

    /** Dialog集合*/
    private HashMap<String, Dialog> mDialogs;
    /**
     * <p class="note">给Fragment添加Dialog</p>
     * @param dialog 需要添加的Dialog
     * @param key 添加的Dialog的Key
     */
    protected final void onCreateDialog(Dialog dialog, String key) {
    	if (mDialogs == null) {
			mDialogs = new HashMap<>();
		}
    	// The first dialog registered under a key wins; later ones with the same key are dropped.
    	if (!mDialogs.containsKey(key)) {
    		mDialogs.put(key, dialog);
		}
    }
    
    protected final void onPrepareDialog(Dialog dialog, String key) {
    	
    }
    
    /**
     * <p class="note">显示Fragment已添加的Dialog</p>
     * @param key 需要显示的Dialog的Key
     */
    protected final void showDialog(String key) {
    	// An unknown key does nothing.
    	if (mDialogs != null && mDialogs.containsKey(key)) {
        	mDialogs.get(key).show();
		}
    }
    
    /** 
     * <p class="note">点击事件中转监听器</p>
     * <p class="note">点击对应的View则调用Fragment重写的onClick方法</p>
     */
    private class IntermediaryListener implements View.OnClickListener {
    	/** 当前点击View*/
    	View mCurrentView;
		@Override
		public void onClick(View v) {
			mCurrentView = v;
			BaseFragment.this.onClick(v);
		}
	}
    
    /**
     * <p class="note">给Fragment中的View注册单击事件监听器,但实际事件监听器不是本身对象</p>
     * <p class="note">而是自己创建的一个不属于自己的监听器对象,在其他Fragment也可以调用该方法只需重写<br/>
     * 方法onClick,判断其Id是否是需要执行的</p>
     * 
     * @param ids 界面View的Id
     */
	protected final void addOnClick(final int... ids) {
		if (ids != null && ids.length != 0) {
			// 创建一个能应用在本身的对象；再次调用时沿用同一个，先前注册的View点击后也能被锁定
			if (mIntermediaryListener == null) {
				mIntermediaryListener = new IntermediaryListener();
			}
			// 给View添加该对象
			for (int id : ids) {
				// An id missing from the layout makes findViewById return null, and this call then
				// throws.
				getView().findViewById(id).setOnClickListener(mIntermediaryListener);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning from a launched activity re-enables every view locked by the launch.
		unlockview();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		HttpQueue.getInstance().cancelRequests(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unlockview();
		if (mDialogs != null && !mDialogs.isEmpty()) {
			// 仍显示的对话框先关掉，窗口不泄漏
			for (Dialog dialog : mDialogs.values()) {
				dialog.dismiss();
			}
			mDialogs.clear();
		}
	}
}
