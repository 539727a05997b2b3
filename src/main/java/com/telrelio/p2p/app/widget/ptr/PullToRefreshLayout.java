/*
 * Lets the user drag a scrollable content child down to refresh or up to load more, uncovering a
 * text tip behind it. dispatchTouchEvent fixes the pull direction once per gesture, and onPull
 * shifts the content by half the finger travel. Released past the tip height, onRelease enters the
 * refreshing or loading state and calls the listener. The caller must then call refreshFinish or
 * loadmoreFinish, which shows the result and hides the tips after a delay. mState gates
 * everything: pulls, autoRefresh and list-bottom auto-load start only from idle.
 */
package com.telrelio.p2p.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局。内容(一般是列表)来自布局文件或在填充后用addView加入；
 * 头部和底部的提示文字在代码里创建，内容下拉或上拉时露出。
 * 下拉松手调用onRefresh，上拉松手(或开启自动加载后滑到列表底部)调用onLoadMore。
 */
public class PullToRefreshLayout extends RelativeLayout implements AbsListView.OnScrollListener {

    /** 结果：成功 */
    public static final int SUCCEED = 0;
    /** 结果：失败 */
    public static final int FAIL = 1;
    /** 结果：没有数据 */
    public static final int NO_DATA = 2;

    /**
     * Idle is the only state in which a new operation can start and the only one in which hideTips
     * collapses the tips.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** 结果提示停留时间 */
    private static final long RESULT_SHOW_TIME = 500L;

    private int mState = STATE_INIT;
    private OnRefreshListener mListener;
    private final TextView mHeader;
    private final TextView mFooter;
    private View mContent;
    private boolean mCanPullUp = true;
    private boolean mAutoLoad = false;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** 手指按下的Y坐标 */
    private float mDownY;
    /** 拖动方向：1下拉，-1上拉，0没有拖动 */
    private int mPullDir;
    /**
     * Content translation during a drag: positive when pulled down, negative when pulled up, and
     * reset to 0 after each release.
     */
    private float mOffset;
    /** 提示栏高度，拉过这个距离松手才触发 */
    private final int mTipHeight;
    private final int mTouchSlop;

    /**
     * One shared instance, so removeCallbacks can cancel a hide that finish posted earlier.
     */
    private final Runnable mHideTips = new Runnable() {
        @Override
        public void run() {
            hideTips();
        }
    };

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels, e.g. 150 px at density 3; it is both the height of the tips and the
        // release threshold.
        mTipHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = createTip(context);
        mFooter = createTip(context);
        // 先加入提示栏，内容后加入，画在提示栏上面，移开时才露出提示
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight);
        headerParams.addRule(ALIGN_PARENT_TOP);
        addView(mHeader, headerParams);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight);
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mFooter, footerParams);
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(0xFF999999);
        tip.setVisibility(GONE);
        return tip;
    }

    @Override
    public void onViewAdded(View child) {
        // Tips are excluded by identity. The content is the first other child, replaced only when
        // it is not a list and a list arrives, so once a list is the content later children are
        // ignored. Setting this as the list's scroll listener replaces any listener set on it
        // before.
        super.onViewAdded(child);
        // 内容是第一个非提示栏的子View，后加入的列表优先
        if (mHeader != null && mFooter != null && child != mHeader && child != mFooter
                && (mContent == null || (!(mContent instanceof AbsListView) && child instanceof AbsListView))) {
            mContent = child;
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(this);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 开启滑到列表底部自动加载更多 */
    public void openAutoLoad() {
        mAutoLoad = true;
    }

    /** 是否可以上拉加载(包括自动加载) */
    public void setCanPullUpEnabled(boolean enabled) {
        mCanPullUp = enabled;
    }

    /** 显示正在刷新并调用onRefresh */
    public void autoRefresh() {
        if (mState == STATE_INIT) {
            startRefresh();
        }
    }

    /**
     * 刷新结束
     *
     * @param result 0成功，1失败，2没有数据；没有在刷新时不做任何事
     */
    public void refreshFinish(int result) {
        if (mState != STATE_REFRESHING) {
            return;
        }
        // Any result other than SUCCEED or NO_DATA shows the failure text; calls made while not
        // refreshing have already returned above.
        mHeader.setText(result == SUCCEED ? "刷新成功" : result == NO_DATA ? "暂无数据" : "刷新失败");
        finish();
    }

    /**
     * 加载更多结束
     *
     * @param result 0成功，1失败，2没有更多数据；没有在加载时不做任何事
     */
    public void loadmoreFinish(int result) {
        if (mState != STATE_LOADING) {
            return;
        }
        mFooter.setText(result == SUCCEED ? "加载成功" : result == NO_DATA ? "没有更多数据了" : "加载失败");
        finish();
    }

    private void finish() {
        // State returns to idle first because hideTips does nothing in any other state. The delay
        // keeps the result text visible, and cancelling first keeps only one hide queued.
        mState = STATE_INIT;
        removeCallbacks(mHideTips);
        postDelayed(mHideTips, RESULT_SHOW_TIME);
    }

    private void startRefresh() {
        // A pending hide is cancelled, the other tip is hidden and the content is pinned at
        // exactly the tip height, whatever distance it was released at. State is set before the
        // listener runs, so a listener that finishes at once is honoured.
        removeCallbacks(mHideTips);
        mState = STATE_REFRESHING;
        mFooter.setVisibility(GONE);
        showTip(mHeader, "正在刷新...", mTipHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        removeCallbacks(mHideTips);
        mState = STATE_LOADING;
        mHeader.setVisibility(GONE);
        showTip(mFooter, "正在加载...", -mTipHeight);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void showTip(TextView tip, String text, float offset) {
        tip.setText(text);
        tip.setVisibility(VISIBLE);
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
    }

    private void hideTips() {
        if (mState != STATE_INIT) {
            return;
        }
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        if (mContent != null) {
            mContent.setTranslationY(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatch rather than interception, so this layout sees every move even after
        // the content has taken the gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Decided at most once per gesture and only when idle. Example: with an 8 px slop,
                // 10 px down while the content is at its top starts a pull-down; if the content
                // can still scroll up, moves pass to it unchanged.
                if (mPullDir == 0 && mState == STATE_INIT && mContent != null) {
                    if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
                        mPullDir = 1;
                    } else if (dy < -mTouchSlop && mCanPullUp && !mContent.canScrollVertically(1)) {
                        mPullDir = -1;
                    }
                    // Because state is idle here, a hide still pending from the last finish would
                    // collapse the tip mid-drag, so it is cancelled when the pull starts.
                    if (mPullDir != 0) {
                        // 开始拖动，取消子View已收到的按下
                        removeCallbacks(mHideTips);
                        // The cancel reaches the children through super so they drop the press
                        // they began; later moves of this gesture return before super and never
                        // reach them.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPullDir != 0) {
                    onPull(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDir != 0) {
                    onRelease();
                    mPullDir = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 拖动中：内容跟手移动一半距离 */
    private void onPull(float dy) {
        // Clamped to the sign of the pull, so moving back past the start point leaves 0 instead of
        // reversing. Example: with a 100 px tip height the finger must travel 200 px before the
        // release text shows.
        mOffset = mPullDir > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
        boolean enough = Math.abs(mOffset) >= mTipHeight;
        if (mPullDir > 0) {
            mFooter.setVisibility(GONE);
            showTip(mHeader, enough ? "释放立即刷新" : "下拉刷新", mOffset);
        } else {
            mHeader.setVisibility(GONE);
            showTip(mFooter, enough ? "释放立即加载" : "上拉加载更多", mOffset);
        }
    }

    /** 松手：拉够距离就刷新或加载，否则复原 */
    private void onRelease() {
        // A short pull just resets, which works because state is still idle.
        if (Math.abs(mOffset) < mTipHeight) {
            hideTips();
        } else if (mPullDir > 0) {
            startRefresh();
        } else {
            startLoadMore();
        }
        mOffset = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只在用户滑动时判断，避免布局时触发；滑到最后一项就自动加载更多
        if (mAutoLoad && mCanPullUp && mState == STATE_INIT && mPullDir == 0
                && mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Entering the loading state keeps further bottom callbacks from starting another load
            // until loadmoreFinish. Example: first 10, visible 5, total 15 gives 15 >= 15 and
            // triggers.
            startLoadMore();
        }
    }
}
