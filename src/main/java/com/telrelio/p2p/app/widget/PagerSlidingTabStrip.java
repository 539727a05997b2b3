/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager attaches an
 * internal page listener and calls notifyDataSetChanged, which rebuilds one tab per page through
 * createTab. The listener then tracks the selected page, recolours tabs, scrolls the selected tab
 * into view and forwards every event to the optional delegate listener, while onDraw draws the
 * indicator under the tab at currentPosition. A pager with an adapter must be set before
 * notifyDataSetChanged or createTab run.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标题栏：每页一个标题(adapter.getPageTitle)，选中页文字变色并在下方画指示线，
 * 点击标题切换到该页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFFFF7F00;

    /**
     * Holds one TextView per page; children are indexed by page position.
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    /** 外部设置的页面监听，页面事件转给它 */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * A single instance, so setViewPager can remove it from a previous pager before adding it to
     * the new one.
     */
    private final PageListener pageListener = new PageListener();
    private boolean shouldExpand = false;
    private int currentPosition = 0;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width when the tabs are
        // narrower, which lets weighted tabs share the full width.
        setFillViewport(true);
        // A scroll view is a ViewGroup and would skip onDraw otherwise, so the indicator would
        // never appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Example at density 3: the indicator is 6px high and each tab has 48px side padding.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 标题是否平分宽度 */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Without a pager there are no tabs to rebuild; the flag is then used on the next rebuild.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            // notifyDataSetChanged reads the adapter's count, so a pager without an adapter is
            // refused here.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** 页面监听由本控件转发，在setViewPager前后设置都有效 */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** 按adapter重建所有标题 */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so the tabs always match the adapter's current page count and
        // titles.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copy captured by the click listener so each tab switches to its own page.
            final int position = i;
            TextView tab = createTab(position);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and equal weight, sharing the width evenly; otherwise each
            // tab is as wide as its text plus padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Reads the selected page again since the pager may already be past page 0.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /** 创建一个标题，子类可加图标 */
    protected TextView createTab(int position) {
        TextView tab = new TextView(getContext());
        CharSequence title = pager.getAdapter().getPageTitle(position);
        tab.setText(title == null ? "" : title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        return tab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentPosition ? SELECTED_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or currentPosition is past the last tab, and then no
        // indicator is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            int height = getHeight();
            // Spans the tab's horizontal bounds along the bottom edge of the strip.
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the selected tab's left edge meets the strip's left edge, as far as
                // the scroll range allows.
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
