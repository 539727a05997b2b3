/*
 * Draws a ring progress indicator with 3 px strokes. A background circle is drawn with bPaint and
 * an arc from the top with mPaint, sized by setDegrees. When flag is set, onDraw animates the arc
 * by growing mSweep 5° per frame and invalidating until it reaches the target. Otherwise it draws
 * the full arc at once. onLayout rebuilds both paints and the oval from the current size.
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

public class SampleView extends View {
	private Context context;
	private float mSweep;
	private float mDegrees;
	private RectF mBigOval;
	public Paint bPaint;
	public Paint mPaint;
	// Attributes
	private int backgroundColor;
	private int surfaceColor;
	private boolean flag;
	private static final float SWEEP_INC = 5F;

	public SampleView(Context context) {
		super(context);
		this.context = context;
		bPaint = new Paint();
		mPaint = new Paint();
	}

	public SampleView(Context context, AttributeSet attrs) {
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
		// A missing attribute yields 0, which is transparent.
		surfaceColor = a.getColor(R.styleable.SampleView_surfaceColor, 0);
		a.recycle();
	}

	public void setDegrees(float degrees, boolean flag) {
		// Percent to degrees: 25 gives 90°. No redraw is requested here.
		this.mDegrees = (float) (degrees * 3.6);
		this.flag = flag;

	}

	public void setDegrees(int degrees, boolean flag) {
		// The multiplication happens in double, so 33 gives 118.8°, the same as the float
		// overload.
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
		mPaint.setStrokeWidth(3);
		mPaint.setColor(surfaceColor);
		bPaint.setAntiAlias(true);
		bPaint.setStyle(Paint.Style.STROKE);
		bPaint.setStrokeWidth(3);
		bPaint.setColor(backgroundColor);
		// Inset 10 px from each edge so the 3 px stroke stays inside the view.
		mBigOval = new RectF(10, 10, getWidth() - 10, getHeight() - 10);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);

		// Uses the spec's size regardless of mode, so wrap_content takes all the space offered.
		setMeasuredDimension(measureWidth, measureHeigth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawArc(mBigOval, 0, 360, false, bPaint);
		if (flag) {
			// For a target of 45°, frames draw 0 through 40 in steps of 5, then this branch draws
			// 45. mSweep keeps its value across setDegrees calls.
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
