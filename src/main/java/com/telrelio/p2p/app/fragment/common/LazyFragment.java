/*
 * Defers a fragment's data load until its view is ready and it is visible, calling lazyLoad on
 * each of the two events. For example, a page shown before its view exists gets lazyLoad with
 * isPrepared false, then gets it again from onPrepared with both flags true. Calling
 * onHasLoadedOnce after a load is what keeps later calls from reloading.
 */
package com.telrelio.p2p.app.fragment.common;

/**
 * <p class="note">懒加载Fragment</p>
 * <p class="note">页面准备好(onPrepared)并且对用户可见(setUserVisibleHint)时才调用lazyLoad加载数据</p>
 */
public abstract class LazyFragment extends BaseFragment {

	/** 是否对用户可见 */
	protected boolean isVisible;
	/** 视图是否已准备好 */
	protected boolean isPrepared;
	/** 是否已加载过一次数据 */
	protected boolean mHasLoadedOnce;
	/** 旧页面用来防止重复点击的时间 */
	public long exitTime;

	/**
	 * <p class="note">通知页面刷新数据的接口，ViewPager的页面实现它</p>
	 */
	public interface LazyFragmentInterface {
		void notifyDatas();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 只在变为可见时加载：已可见的页面再设一次可见(onPrepared之后)不会重复请求第一页
		boolean wasVisible = isVisible;
		isVisible = getUserVisibleHint();
		if (isVisible && !wasVisible) {
			lazyLoad();
		}
	}

	/**
	 * <p class="note">视图准备好后调用，标记已准备并尝试加载</p>
	 */
	protected void onPrepared() {
		isPrepared = true;
		lazyLoad();
	}

	/**
	 * <p class="note">数据已加载过一次</p>
	 */
	protected void onHasLoadedOnce() {
		mHasLoadedOnce = true;
	}

	/**
	 * <p class="note">加载数据，子类自己判断isPrepared、isVisible、mHasLoadedOnce</p>
	 */
	protected abstract void lazyLoad();
}
