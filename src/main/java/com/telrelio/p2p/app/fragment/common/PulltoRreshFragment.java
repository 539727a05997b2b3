/*
 * Abstract paged list fragment built on a pull-to-refresh layout and a loading-state view. Its
 * final onActivityCreated runs in a fixed order: hook up both widgets, call the subclass's own
 * onActivityCreated, fill the adapter from the cookie cache when a key is set, then call
 * onPrepared. Refresh, retry and the first lazy load request page 1, while pull-up requests the
 * next page. The subclass reports back through requestSuccess or requestFail, which parse JSON
 * into T, reset or append rows, cache page 1, and settle the layout and loading view.
 */
package com.telrelio.p2p.app.fragment.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * <p class="note">下拉刷新分页Fragment</p>
 */
public abstract class PulltoRreshFragment<T> extends LazyFragment implements
		PullToRefreshLayout.OnRefreshListener,LoadingView.OnRetryListener ,LazyFragment.LazyFragmentInterface {
	/** 使用PullToRefreshLayout组件 */
	protected PullToRefreshLayout mPullToRefreshLayout;
	/** 加载状态视图 */
	protected LoadingView mLoadingView;
	/** 当前页数 */
	protected int page = 1;
	/**
	 * Expected page size: a response with 15 items keeps pull-up on, while one with 9 turns it
	 * off.
	 */
	protected final int epage = 15;
	/**
	 * Null means no caching. It must be set before loadCaches runs, for instance in the subclass's
	 * onActivityCreated, which runs first.
	 */
	private String strCookieKey;
	/** 数据适配器 */
	protected BaseAbsAdapter<T> mBaseAbsAdapter;
	/** 需要使用的ListView */
	private View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_common_ptr, container, false);
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// The subclass must call setContentView here, since loadCaches next uses mBaseAbsAdapter
		// without a null check.
		onActivityCreated();
		loadCaches();
		onPrepared();
	}
	
	private void initViews(){
		mPullToRefreshLayout = generateFindViewById(R.id.ptrl_common);
		mPullToRefreshLayout.openAutoLoad();
		mPullToRefreshLayout.setOnRefreshListener(this);
		mLoadingView = generateFindViewById(R.id.loadv_common);
		mLoadingView.setOnRetryListener(this);
	}
	
	protected void loadCaches(){
		// Clearing first keeps stale rows out when the view is rebuilt. With no key or an empty
		// cache, the loading view shows its loading state; otherwise cached rows show at once.
		mBaseAbsAdapter.clearDatas();
		if (TextUtils.isEmpty(strCookieKey)) {
			mLoadingView.onLoading();
		} else {
			List<T> list = new CookieUtil(getActivity()).getArray(strCookieKey, getSuperClass());
			if (list ==null || list.isEmpty()) {
				mLoadingView.onLoading();
			}else {
				mBaseAbsAdapter.resetDatas(list);
				mLoadingView.onSuccess();
			}
		}
	}

	/**
	 * <p class="note">在Activity onActivityCreated调用方法后调用</p>
	 */
	protected abstract void onActivityCreated();

	@Override
	protected void lazyLoad() {
		// These flags come from LazyFragment; the request is skipped unless the fragment is
		// prepared and visible and has not loaded yet.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			notifyDatas();
		}
	}

	/**
	 * <p class="note">请求网络方法</p>
	 * @param index  刷新的页数
	 */
	protected abstract void requestData(int index);

	public void setContentView(AbsListView absListView, BaseAbsAdapter baseAbsAdapter) {
		if (absListView == null) {
			throw new NullPointerException("AbsListView can not is null.");
		}
		// A ListView, including any subclass, or a GridView gets the adapter and the shared item
		// listener; any other list type is added without an adapter being set here.
		if (absListView instanceof ListView) {
			((ListView) absListView).setAdapter(baseAbsAdapter);
			absListView.setOnItemClickListener(OnItemClickListener);
		} else if (absListView instanceof GridView) {
			((GridView) absListView).setAdapter(baseAbsAdapter);
			absListView.setOnItemClickListener(OnItemClickListener);
		} else if (absListView instanceof ExpandableListView) {
			((ExpandableListView) absListView).setAdapter(baseAbsAdapter);
		}
		mContentView = absListView;
		mBaseAbsAdapter = baseAbsAdapter;
		mPullToRefreshLayout.addView(absListView);
	}
	/**
	 * Java picks this overload over the AbsListView one whenever the argument's static type is
	 * ListView; it also makes the list fill its parent.
	 */
	public void setContentView(ListView listView, BaseAbsAdapter baseAbsAdapter) {
		if (listView == null) {
			throw new NullPointerException("AbsListView can not is null.");
		}
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		listView.setAdapter(baseAbsAdapter);
		listView.setOnItemClickListener(OnItemClickListener);
		mContentView = listView;
		mBaseAbsAdapter = baseAbsAdapter;
		mPullToRefreshLayout.addView(listView);
	}

	
	public void setCookieKey(String strCookieKey){
		this.strCookieKey = strCookieKey;
	}
	
	private Class getSuperClass() {
		// getClass() is the concrete subclass, so T resolves only when that class directly extends
		// this one with a concrete type. For example, Foo extends PulltoRreshFragment<Bean> gives
		// Bean.class, while a subclass of Foo gets Object.class.
		return getSuperClassGenricType(getClass(), 0);
	}
	
	private Class<Object> getSuperClassGenricType(Class clazz, int index) {
		Type genType = clazz.getGenericSuperclass();
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		if (index >= params.length || index < 0) {
			return Object.class;
		}
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}
		return (Class) params[index];
	}
	/**
	 * <p class="note">条目点击监听，网络不可用时只提示，否则交给onItemClick处理</p>
	 */
	private AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap with no network only shows a toast, so onItemClick never runs offline.
			if (!IsNetworkUtil.isNetworkConnected(getActivity())) {
				ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络设置");
				return;
			}
			PulltoRreshFragment.this.onItemClick((T) parent.getItemAtPosition(position),position);
		}
	};
	public abstract void onItemClick(T bean,int position);

	@Override
	public void onRetry() {
		requestData(1);
		// Pull-up is re-enabled because a short page or a no-data result may have turned it off.
		mPullToRefreshLayout.setCanPullUpEnabled(true);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		requestData(1);
		mPullToRefreshLayout.setCanPullUpEnabled(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// page holds the last page that loaded. After page 3 succeeds, this asks for 4; a failed
		// page 4 leaves page at 3, so the next pull asks for 4 again.
		requestData(page + 1);
	}

	@Override
	public void notifyDatas() {
		// With nothing shown, page 1 is requested directly; otherwise the list jumps to the top
		// and the layout's own auto refresh starts.
		if (mBaseAbsAdapter == null || mBaseAbsAdapter.isEmpty()) {
			onRefresh(mPullToRefreshLayout);
		} else {
			if (mContentView instanceof AbsListView) {
				((AbsListView) mContentView).setSelection(0);
			}
			mPullToRefreshLayout.autoRefresh();
		}
	}

	/**
	 * <p class="note">请求成功</p>
	 * @param index 页数
	 * @param json 结果
	 */
	protected void requestSuccess(int index,String json) {
		List<T> list = JsonHelper.toArray(json, getSuperClass());
		// A page shorter than epage is the last one, so pull-up is turned off.
		if (list.size() < epage) {
			mPullToRefreshLayout.setCanPullUpEnabled(false);
		}
		// Only page 1 replaces the rows and is written to the cache, so the cache never holds more
		// than the first page.
		if (index == 1) {
			mBaseAbsAdapter.resetDatas(list);
			mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			if (!TextUtils.isEmpty(strCookieKey)) {
				new CookieUtil(getActivity()).putObject(strCookieKey, list);
			}
			mLoadingView.onSuccess();
		} else {
			mBaseAbsAdapter.addDatas(list);
			mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
		page = index;
	}

	/**
	 * <p class="note">请求失败</p>
	 * <p class="note">如果adapter内容为空则把view显示为error</p>
	 * @param index 页数
	 * @param resultCode 错误码
	 * @param message 错误信息
	 */
	protected void requestFail(int index,int resultCode,String message) {
		switch (resultCode) {
		// Result code 6 is handled as an empty result rather than an error: pull-up stops, and on
		// page 1 the loading view shows its no-data state.
		case 6:
			mPullToRefreshLayout.setCanPullUpEnabled(false);
			if (index == 1) {
				mLoadingView.onNoData();
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_DATA);
			} else {
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_DATA);
			}
			break;
		default:
			// The error view appears only when no rows are shown, so rows already loaded stay
			// visible after a failed request.
			if (mBaseAbsAdapter != null && mBaseAbsAdapter.isEmpty()) {
				mLoadingView.onError();
			}
			if (index == 1) {
				mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			} else {
				mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}

			break;
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Locking the list after a launch keeps a second item tap from starting another activity;
		// BaseFragment's onResume unlocks it.
		lockView(mContentView);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		lockView(mContentView);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Both the refresh and the load-more states are finished as failed, whichever was in
		// progress, so neither is left pending while the fragment is stopped.
		mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
	}
}
