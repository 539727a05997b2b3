package com.telrelio.p2p.app.ui.financing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrelio.p2p.app.AppUtils;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.PrepubMessageDetailsAdapter;
import com.telrelio.p2p.app.adapter.SystemMessageAdapter;
import com.telrelio.p2p.app.entity.PrepubBean;
import com.telrelio.p2p.app.entity.PrepubListBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one pre-publication notice, with its title, publish line and item list, for the
 * "article_id" extra. It can be opened from a push notification.
 */
public class PrepubMessageDetailsActivity extends ActionBarActivity implements PullToRefreshLayout.OnRefreshListener,
		LoadingView.OnRetryListener {
	@InjectView(R.id.mptrl_prepub_message_details)
	private PullToRefreshLayout ptrl_viewpager_recommend;
	@InjectView(R.id.mlv_prepub_message_details)
	private ListView lv_viewpager_recommend;
	@InjectView(R.id.loadv_viewpager_recommend)
	private LoadingView loadv_viewpager_recommend;
	@InjectView(R.id.mtv_prepub_title)
	private TextView mtv_prepub_title;
	@InjectView(R.id.mtv_prepub_publish)
	private TextView mtv_prepub_publish;
	@InjectView(R.id.mtv_prepub_contents)
	private TextView mtv_prepub_contents;
	private PrepubBean mPrepubBean = null;
	private String article_id;
	private List<PrepubBean> mGroupLists = new ArrayList<PrepubBean>();;
	private List<PrepubListBean> mGroupItemLists = new ArrayList<PrepubListBean>();
	private PrepubMessageDetailsAdapter mPrepubMessageDetailsAdapter;
	private SystemMessageAdapter mSystemMessageAdapter;
	private int page = 1;
	private int epage = 15;
	private String push_handle = "0";
	private final static String TAG = "PrepubMessageDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepub_message_details);
		init();
	}

	private void init() {
		initView();
		initParams();
		initListener();
		// The first load is started directly, without waiting for a pull gesture.
		onRefresh(ptrl_viewpager_recommend);
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		setTitle(R.string.message_details_ac_title);
		mSystemMessageAdapter = new SystemMessageAdapter();
		lv_viewpager_recommend.setAdapter(mSystemMessageAdapter);
		// Pull-up starts disabled, and this class only ever turns it off. Only a pull-down
		// refresh, always for page 1, is possible.
		ptrl_viewpager_recommend.setCanPullUpEnabled(false);
	}

	private void initParams() {
		// If "push_handler" is absent it defaults to "0", meaning not opened from a notification.
		push_handle = getIntent().getExtras().getString("push_handler") == null ? "0"
				: getIntent().getExtras().getString("push_handler");
	}

	private void initListener() {
		ptrl_viewpager_recommend.setOnRefreshListener(this);
		lv_viewpager_recommend.setOnItemClickListener(mItemClickListener);
		loadv_viewpager_recommend.setOnRetryListener(this);
		loadv_viewpager_recommend.onLoading();
	}

	@Override
	protected void onMenuItemSelected(int featureId) {
		switch (featureId) {
		case ACTION_HOME:
			onBackHandle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onBackHandle();
	}

	// push_handle 为1表示从通知跳转
	private void onBackHandle() {
		// Without this, closing a notice opened from a notification with no main screen running
		// would leave the app entirely.
		jumpMain(this, push_handle);// 跳转主页面
		finish();
	}

	private void jumpMain(Context context, String push_handle) {
		if (push_handle.equals("1") && !AppUtils.isExistMainActivity(context)) {// 通过推送跳转并且主页面没有打开就从通知栏跳转到主页面
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
		}
	}

	private void requestData(int index) {
		final int pageIndex = index;
		HttpManagerImpl http = new HttpManagerImpl();
		article_id = getIntent().getStringExtra("article_id");
		HashMap<String, String> params = new HashMap<String, String>();
		// A missing article_id is sent as the text "null".
		params.put("article_id", "" + article_id);
		HttpListener listener = new HttpListener(this) {

			@Override
			public void onSuccess(String json, String message) {
				// Each success replaces both lists, so mGroupLists always holds exactly the one
				// parsed notice.
				mGroupLists.clear();
				mGroupItemLists.clear();
				mPrepubBean = JsonHelper.parseAppPrepubMessageDetails(json);
				mGroupLists.add(mPrepubBean);
				mGroupItemLists.addAll(mPrepubBean.getContents());
				if (mGroupLists != null && mGroupLists.size() != 0) {
					mPrepubMessageDetailsAdapter = new PrepubMessageDetailsAdapter(PrepubMessageDetailsActivity.this);
					// A new adapter replaces whatever the list showed before, including the one
					// set in initView.
					lv_viewpager_recommend.setAdapter(mPrepubMessageDetailsAdapter);
					if (mGroupItemLists != null) {
						// Fewer than epage (15) items means there is no further page.
						if (mGroupItemLists.size() < epage) {
							ptrl_viewpager_recommend.setCanPullUpEnabled(false);
						}
						// Page 1 replaces the rows, later pages append. page moves only on
						// success, so a failed load-more asks for the same page again.
						if (pageIndex == 1) {
							mPrepubMessageDetailsAdapter.resetDatas(mGroupItemLists);
							ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.SUCCEED);
							loadv_viewpager_recommend.onSuccess();
						} else {
							mPrepubMessageDetailsAdapter.addDatas(mGroupItemLists);
							ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						page = pageIndex;
						updatePrepubMessageDetails();// 更新页面
					}
				}
				// isFirst counts finished requests, success or failure. Until the first one ends,
				// onTouchEvent consumes every touch.
				isFirst++;
			}

			@Override
			public void onFail(int resultCode, String message) {
				switch (resultCode) {
				// The empty state or error view appears only when the list has nothing to show.
				// Otherwise the existing rows stay. The list's own adapter is read, since a success
				// replaces the one set in initView.
				case 6:// 无数据
					ptrl_viewpager_recommend.setCanPullUpEnabled(false);
					if (lv_viewpager_recommend.getAdapter().getCount() == 0) {
						loadv_viewpager_recommend.onNoData();
					}
					break;
				default:
					if (lv_viewpager_recommend.getAdapter().getCount() == 0) {
						loadv_viewpager_recommend.onError();
					}
					break;
				}
				// FAIL reports failure to the pull layout, where success passes SUCCEED.
				if (pageIndex == 1) {
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.FAIL);
				} else {
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				isFirst++;
			}

			@Override
			public void onComplete() {

			}

		};
		http.getAppPrepubMessageDetailsList(params, listener, TAG);
	}

	// 更新页面
	private void updatePrepubMessageDetails() {
		if (mPrepubBean != null) {
			mtv_prepub_contents.setVisibility(View.GONE);// 隐藏提示
			lv_viewpager_recommend.setVisibility(View.VISIBLE);
			mtv_prepub_title.setText(mPrepubBean.getName());
			mtv_prepub_publish.setText(mPrepubBean.getPublish());
		}
	}

	private int isFirst = 0;// 仅第一次进入页面刷新上下不能滑动

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isFirst == 0 ? true : super.onTouchEvent(event);
	}

	@Override
	public void onRetry() {
		requestData(1);
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		requestData(1);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		requestData((page + 1));
	}

	// 到项目详情页面
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position <= mGroupItemLists.size()) {
				String pubtime = mPrepubMessageDetailsAdapter.getItem(position).getPubtime();
				String borrow_nid = mPrepubMessageDetailsAdapter.getItem(position).getBorrow_nid();
				// Items with no pubtime or still "待发" cannot be opened. The 1000 ms gap stops a
				// quick double tap from opening the project page twice.
				if (!StringUtils.isEmpty(pubtime) && !pubtime.equals("待发")) {
					if ((System.currentTimeMillis() - exitTime) > 1000) {
						exitTime = System.currentTimeMillis();
						mIntent = new Intent(PrepubMessageDetailsActivity.this, ProjectsDetailsActivity.class);
						mIntent.putExtra("forbidback", "false");
						mIntent.putExtra("borrow_nid", borrow_nid);
						startActivity(mIntent);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the touch block so a fresh instance starts blocked again.
		isFirst = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
