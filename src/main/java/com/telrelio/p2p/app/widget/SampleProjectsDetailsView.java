/*
 * Draws a ring progress indicator. A full background circle is stroked with bPaint, then an arc
 * starting at the top (-90°) is stroked with mPaint to the angle set by setDegrees. With flag set,
 * each frame draws mSweep, grows it by 5° and invalidates until it reaches the target. Without
 * flag the whole arc is drawn at once. onLayout rebuilds both paints and the oval from the current
 * size.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrelio.p2p.app.R;

public class SampleProjectsDetailsView extends View {
	private Context context;
	private  float mSweep;
	private float mDegrees;
	private RectF mBigOval;
	public Paint bPaint;
	public Paint mPaint;
	private int backgroundColor;
	private int surfaceColor;
	private boolean flag;
	private static final float SWEEP_INC = 5F;

	public SampleProjectsDetailsView(Context context) {
		super(context);
		this.context = context;
		bPaint = new Paint();
		mPaint = new Paint();
	}

	public SampleProjectsDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bPaint = new Paint();
		mPaint = new Paint();
		setCustomAttributes(attrs);
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		bPaint.setColor(backgroundColor);
	}

	public int getSurfaceColor() {
		return surfaceColor;
	}

	public void setSurfaceColor(int surfaceColor) {
		this.surfaceColor = surfaceColor;
		mPaint.setColor(surfaceColor);
	}

	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SampleView);
		// index 0: background color, index 1: surface color
		backgroundColor = a.getColor(R.styleable.SampleView_backgroundColor, 0);
		surfaceColor = a.getColor(R.styleable.SampleView_surfaceColor, 0);
		a.recycle();
	}


	/**
	 * degrees is a percentage (0-100), converted to an arc angle
	 */
	public void setDegrees(float degrees, boolean flag) {
		// 50 gives 180° and 100 gives 360°. Nothing is redrawn here, so the value shows on the
		// next draw.
		this.mDegrees = (float) (degrees * 3.6);
		this.flag = flag;

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		intMethod();
	}

	private void intMethod() {
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaint.setColor(surfaceColor);
		bPaint.setAntiAlias(true);
		bPaint.setStyle(Paint.Style.STROKE);
		bPaint.setStrokeWidth(5);
		bPaint.setColor(backgroundColor);
		// Inset 10 px from each edge. The 5 px stroke is centred on this oval.
		mBigOval = new RectF(10, 10, getWidth() - 10, getHeight() - 10);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);

		// Takes the spec's size whatever its mode, so wrap_content fills the space offered.
		setMeasuredDimension(measureWidth, measureHeigth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawArc(mBigOval, 0, 360, false, bPaint);
		if (flag) {
			// For a target of 90°, frames draw 0, 5, … 85, then this branch fails and 90 is drawn.
			// mSweep is never reset, so a later, smaller target is drawn straight away.
			if (mSweep < mDegrees) {
				// draw arc content

				canvas.drawArc(mBigOval, -90, mSweep, false, mPaint);
				mSweep += SWEEP_INC;
				invalidate();
			} else {
				canvas.drawArc(mBigOval, -90, mDegrees, false, mPaint);

			}
		} else {
			canvas.drawArc(mBigOval, -90, mDegrees, false, mPaint);
		}
	}

}
