/*
 * Lays out nine circle views in a 3x3 grid with a GestureDrawline covering the whole area on top.
 * The constructor builds the points and hands the same list to the drawline, which marks points
 * selected as the finger crosses them; the selected state switches each point's background to the
 * highlighted circle. setParentView adds the grid as a square to a container, and
 * clearDrawlineState passes straight through to the drawline.
 */
package com.telrelio.p2p.app.widget.gesture;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：3x3个点加一层连线(GestureDrawline)。
 * 校验模式下和传入的密码比较，否则把画出的密码交给回调。
 */
public class GestureContentView extends ViewGroup {

    private final List<View> mPoints = new ArrayList<>();
    private final GestureDrawline mDrawline;

    /**
     * @param isVerify 是否是校验模式
     * @param passWord 校验用的密码
     * @param callBack 输入完成的回调
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Points are added before the drawline, so the drawline is drawn above them and receives
        // touches first.
        for (int i = 0; i < 9; i++) {
            View point = new View(context);
            StateListDrawable drawable = new StateListDrawable();
            // Selected points show a filled, highlighted ring; every other state shows a grey
            // outline.
            drawable.addState(new int[]{android.R.attr.state_selected}, createCircle(0x5545C01A, 0xFF45C01A, density));
            drawable.addState(new int[]{}, createCircle(0x00000000, 0xFFCCCCCC, density));
            point.setBackground(drawable);
            mPoints.add(point);
            addView(point);
        }
        // The drawline gets this same list, so its index order 0 to 8 is the row-major grid order
        // used for the code digits.
        mDrawline = new GestureDrawline(context, mPoints, isVerify, passWord, callBack);
        addView(mDrawline);
    }

    private static GradientDrawable createCircle(int fillColor, int strokeColor, float density) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(fillColor);
        circle.setStroke((int) (2 * density), strokeColor);
        return circle;
    }

    /** 把九宫格加到容器里，宽高都取容器宽度(未布局时取屏幕宽度) */
    public void setParentView(ViewGroup parent) {
        // A container that is not yet laid out reports width 0, so the screen width is used
        // instead.
        int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        parent.addView(this, new LayoutParams(width, width));
    }

    /** 延时清除连线 */
    public void clearDrawlineState(long delayTime) {
        mDrawline.clearDrawlineState(delayTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
        // A sixth of the side, matching the half-cell diameter that onLayout gives each point.
        int pointSize = size / 6;
        for (View point : mPoints) {
            point.measure(MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY));
        }
        mDrawline.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 每个点在自己那一格(宽度的1/3)的正中，直径是格子的一半
        int block = (r - l) / 3;
        int pointSize = block / 2;
        for (int i = 0; i < mPoints.size(); i++) {
            int left = (i % 3) * block + (block - pointSize) / 2;
            int top = (i / 3) * block + (block - pointSize) / 2;
            mPoints.get(i).layout(left, top, left + pointSize, top + pointSize);
        }
        // Covers the whole view so its touch coordinates match the points' bounds in this layout.
        mDrawline.layout(0, 0, r - l, b - t);
    }
}
