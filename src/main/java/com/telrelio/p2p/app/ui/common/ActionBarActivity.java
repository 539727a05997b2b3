/*
 * Wraps each page in a shared shell made of a title bar, a back button, an optional "more" button
 * and a LoadingView. onCreate installs the shell without injection and looks up its views.
 * Subclasses then call setContentView, which inflates their own layout into the shell's container
 * and runs the Injector. Button clicks go through actionClick to onMenuItemSelected, and the
 * loading view's retry goes to requestServerData; subclasses override both.
 */
package com.telrelio.p2p.app.ui.common;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.LoadingView;

/**
 * 带头部titlebar的activity
 */
public class ActionBarActivity extends BaseActivity implements LoadingView.OnRetryListener {

	private Button btn_actionbar_back;
	private Button btn_actionbar_more;
	private TextView tv_actionbar_title;
	protected LoadingView mLoadingView;

	protected final int ACTION_HOME = 0X01;
	protected final int ACTION_MORE = 0X02;
	private RelativeLayout mrl_toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initViews, which looks up the shell's views, and before any subclass
		// setContentView, which needs fl_actionbar_container to exist.
		super.setContentViewNotInject(R.layout.activity_common_actionbar);
		initViews();
	}

	private void initViews() {
		mrl_toolbar = generateFindViewById(R.id.mrl_toolbar);
		btn_actionbar_back = generateFindViewById(R.id.btn_actionbar_back);
		btn_actionbar_back.setOnClickListener(actionClick);
		btn_actionbar_more = generateFindViewById(R.id.btn_actionbar_more);
		btn_actionbar_more.setOnClickListener(actionClick);
		tv_actionbar_title = generateFindViewById(R.id.tv_actionbar_title);
		tv_actionbar_title.setText(getTitle());
		mLoadingView = generateFindViewById(R.id.mLoadingView);
		mLoadingView.setOnRetryListener(this);
	}

	protected void hideToolbar() {
		mrl_toolbar.setVisibility(View.GONE);
	}

	protected void onLoading() {
		mLoadingView.onLoading();
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_actionbar_title.setText(title);
	}

	protected void hideActionBack() {
		btn_actionbar_back.setVisibility(View.GONE);
	}
	

	public void setActionBack(CharSequence charSequence) {
		btn_actionbar_back.setText(charSequence);
	}

	public void setActionMore(CharSequence charSequence) {
		btn_actionbar_more.setVisibility(View.VISIBLE);
		btn_actionbar_more.setText(charSequence);
		// Clears any icon set by setActionMoreDrawables so the button shows text only; the text
		// and icon setters replace each other.
		btn_actionbar_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void setActionMore(@StringRes int resId) {
		btn_actionbar_more.setVisibility(View.VISIBLE);
		btn_actionbar_more.setText(getResources().getString(resId));
		btn_actionbar_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void setActionMoreDrawables(@DrawableRes int resId) {
		btn_actionbar_more.setVisibility(View.VISIBLE);
		btn_actionbar_more.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		btn_actionbar_more.setText(null);

	}

	@Override
	public void setContentView(int layoutResID) {
		FrameLayout fl_actionbar_container = findViewById(R.id.fl_actionbar_container);
		View view = View.inflate(this, layoutResID, null);
		// Index 0 puts the page first in the FrameLayout's drawing order, so views already in the
		// container are drawn over it.
		fl_actionbar_container.addView(view, 0);
		new Injector(this).inject();
	}

	public TextView getActionbarTitle() {
		return tv_actionbar_title;
	}

	/**
	 * ACTION_HOME (1) finishes the page. ACTION_MORE (2) does nothing here, and subclasses
	 * override this method to react to it.
	 */
	protected void onMenuItemSelected(int featureId) {
		switch (featureId) {
		case ACTION_HOME:
			finish();
			break;
		default:

			break;
		}
	}

	private View.OnClickListener actionClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_actionbar_back:
				onMenuItemSelected(ACTION_HOME);
				break;
			case R.id.btn_actionbar_more:
				onMenuItemSelected(ACTION_MORE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onRetry() {
		// A retry from the LoadingView simply reruns requestServerData, which is empty unless a
		// subclass overrides it.
		requestServerData();
	}

	protected void requestServerData() {

	}

	protected void requestFail() {
		mLoadingView.onError();
	}
}
