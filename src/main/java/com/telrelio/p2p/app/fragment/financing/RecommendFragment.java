/*
 * Shows recommended loans as a paged pull-to-refresh list, with an auto-playing image banner as
 * the list header. When the fragment is prepared it fetches the banner. A successful response
 * fills the banner, caches the whole object under "recommendbanner" and stores the share text and
 * link in preferences. List pages come from getAppRecommendList, the same way as the other
 * financing lists. The header takes list position 0, so item taps subtract one before reading the
 * adapter.
 */
package com.telrelio.p2p.app.fragment.financing;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.RecommendAdapter;
import com.telrelio.p2p.app.entity.BannerBean;
import com.telrelio.p2p.app.entity.RecommendBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.financing.ProjectsDetailsActivity;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.banner1.BannerItemClickListener;
import com.telrelio.p2p.app.util.banner1.BannerPageIndicatorPosition;
import com.telrelio.p2p.app.util.banner1.BannerView;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 理财--推荐（理财--推荐标）
 */
public class RecommendFragment extends PulltoRreshFragment<RecommendBean> {
	/**
	 * Kept so onItemClick can read rows by list position.
	 */
	private RecommendAdapter mRecommendAdapter;
	/**
	 * The header banner, set by getCustomHeaderOrFooterView and filled by refreshBanner.
	 */
	private BannerView vBanner;

	@Override
	protected void onActivityCreated() {
		ListView mListView = new ListView(getContext());
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_layout_bg)));
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.screening_margin10));
		// The header is added before setContentView attaches the adapter. On older Android
		// versions, addHeaderView throws if called after setAdapter.
		mListView.addHeaderView(getCustomHeaderOrFooterView());
		mRecommendAdapter = new RecommendAdapter(getContext());
		setContentView(mListView, mRecommendAdapter);
		setCookieKey("recommend");
	}

	private View getCustomHeaderOrFooterView() {
		// Inflated with no parent; the ListView supplies the header's layout params.
		View customHeaderView = View.inflate(getActivity(), R.layout.view_custom_header, null);
        vBanner = (BannerView) customHeaderView.findViewById(R.id.fragment_cycle_viewpager_content);
		return customHeaderView;
	}

	@Override
	protected void onPrepared() {
		// Base preparation runs first. The banner is requested once for each prepare, apart from
		// the paged list requests.
		super.onPrepared();
		requestBannerData();
	}

	private void requestBannerData() {
		HashMap<String, String> params = new HashMap<>();
        // The banner request uses a tag different from the list requests' TAG.
        new HttpManagerImpl().getAppRecommendBannerList(params, new HttpListener(getActivity()) {

			@Override
			public void onComplete() {
			}

			@Override
            public void onSuccess(String data, String message) {
				// Parsed with fastjson directly into BannerBean. A null result skips the banner,
				// the cache and the share data.
				BannerBean banner = JSON.parseObject(data, BannerBean.class);
				if (banner != null) {
					refreshBanner(banner.getPic());
					new CookieUtil(getActivity()).putObject("recommendbanner", banner);
					saveShareData(banner);
				}
			}

			@Override
			public void onFail(int resultCode, String message) {

			}

			@Override
			protected boolean isValidCode(int returnCode) {
				// For this request, both 0 and 6 count as valid return codes.
				return returnCode == 0 || returnCode == 6;
			}

		}, TAG + "1");
	}

	/**
	 * 刷新顶部banner
	 */
	private void refreshBanner(final List<BannerBean.Picture> pictures) {
		// With null or empty pictures a single default image is shown, so the banner is never
		// empty.
		if (pictures == null || pictures.isEmpty()) {
			// 没有图片时显示默认图
            vBanner.addBannerItemView(R.mipmap.default_banner1);
		} else {
			// 提取图片Url集合
			ArrayList<String> mUrls = new ArrayList<>();
			for (BannerBean.Picture picture : pictures) {
				// Only the image address is collected here. The link is read by index when an item
				// is clicked.
				mUrls.add(picture.getPic());
			}
            vBanner.addBannerItemListsView(mUrls);
		}
        vBanner.setBannerDefaultView(0);
        vBanner.setBannerPageIndicatorPosition(BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER);
        // The banner starts at item 0 with its indicator at bottom centre, and advances every 5000
        // ms, that is, every 5 seconds.
        vBanner.setAutoPlayBanner(true, 5000L);
        vBanner.setBannerItemClickListener(new BannerItemClickListener() {

			@Override
            public void onBannerItemClickListener(int index) {

                // Without a network connection, a click only shows a toast.
                if (IsNetworkUtil.isNetworkConnected(getActivity()) == false) {
                    ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络设置");
                } else if (pictures != null && pictures.size() > index) {
                    String url = pictures.get(index).getUrl();
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", getResources().getString(R.string.bannner));
                    // Token type 0 is used here; the personal-message detail uses 2.
                    bundle.putInt("mTokenType", 0);
                    mIntent.putExtras(bundle);
                    mIntent.setClass(getActivity(), CommonWebActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

	/**
	 * 存储分享的数据
	 *
	 * @param mBanner
	 */
	private void saveShareData(BannerBean mBanner) {
		if (mBanner != null) {
			BannerBean.Share mShare = mBanner.getShare();
			// The share content and share URL are stored under fixed string keys taken from the
			// banner's share section.
			SPreferenceUtil.put(getActivity(),
					"\u9884\u671f\u5e74\u5316\u6536\u76ca\u738710%-18%\uff0c1\u5929-60\u4e2a\u6708,\u4efb\u610f\u51fa\u501f\u3002",
					mShare.getShare_content());
			SPreferenceUtil.put(getActivity(), "https://p2p.telrelio.com/?&", mShare.getShare_url());
		}
	}

	@Override
	public void requestData(final int index) {
		HashMap<String, String> params = new HashMap<>();
		params.put("page", "" + index);
		params.put("epage", "15");
		new HttpManagerImpl().getAppRecommendList(params, new HttpListener(getActivity()) {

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
	public void onItemClick(RecommendBean bean, int position) {
		Intent mIntent = new Intent(getActivity(), ProjectsDetailsActivity.class);
		// ListView positions include the header, so position 1 is adapter item 0. Without the - 1,
		// a tap would open the next row's project.
		mIntent.putExtra("borrow_nid", mRecommendAdapter.getItem(position - 1).getBorrow_nid());
		mIntent.putExtra("forbidback", "false");
		startActivity(mIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The details are refreshed only when this page holds the user-visible hint and the parent
		// fragment is visible.
		if (getUserVisibleHint()) {
			if (getParentFragment().isVisible()) {
				notifyDatas();
			}
		}
	}

}
