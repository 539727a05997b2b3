/*
 * Draws one dot per ViewPager page in a row, with the dot of the current page in the fill colour.
 * setViewPager registers for page changes and takes the current page. onMeasure and onDraw read
 * the page count from the pager's adapter, and onPageSelected redraws with the new page.
 */
package com.telrelio.p2p.app.widget.vpi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页实心。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mCurrentPage;
    private final float mRadius;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, e.g. 8 px at density 2; dots are 2r wide and r apart.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0xFFCCCCCC);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFF7F00);
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing. Otherwise the old pager loses this listener,
        // and a pager without an adapter is rejected, since getCount reads the adapter.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // With no pager there are zero dots, so onDraw draws nothing and the measured size is only
        // padding plus one dot's height.
        return mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // 圆点直径2r，间隔r
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius;
        // left is the centre of the first dot, with the row centred across the full width. Width
        // 100, r = 8 and 3 pages give a 64 px row and left = 18 + 8 = 26, so the centres fall at
        // 26, 50 and 74.
        float left = (getWidth() - (count * 2 * mRadius + (count - 1) * mRadius)) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
