/*
 * An ImageView that clips its drawing to the circle inscribed in its bounds before the normal
 * image drawing runs.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按控件内切圆裁剪后再画图片。
 */
public class CircularImage extends ImageView {

    private final Path mClipPath = new Path();

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The path is rebuilt on every draw because the view's size can change between draws.
        mClipPath.reset();
        // The circle is centered in the view with half the shorter side as radius, so a 200 by 100
        // view clips to radius 50 at (100, 50).
        mClipPath.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
        // save and restore limit the clip to this draw, so later drawing on the same canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
