/*
 * Touch layer of the gesture grid: it collects the points the finger passes over, draws lines
 * between their centres and from the last one to the finger, and on release turns the sequence
 * into a digit string. The points belong to the parent and share its coordinate space, so touch
 * coordinates are tested directly against their bounds. Depending on isVerify the string is either
 * reported through onGestureCodeInput or compared with passWord, leading to checkedSuccess or
 * checkedFail. clearState resets selection and colour, either at the next touch or after
 * clearDrawlineState's delay.
 */
package com.telrelio.p2p.app.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线层：手指划过九宫格的点时把点依次连起来，每个点记一个字符("1".."9")，
 * 抬起手指时校验或回调输入的密码。
 */
public class GestureDrawline extends View {

    private static final int LINE_COLOR = 0xFF45C01A;
    private static final int ERROR_COLOR = 0xFFFF3030;

    /** 九个点，下标0..8对应字符"1".."9" */
    private final List<View> mPoints;
    /** 已连上的点(按顺序) */
    private final List<View> mSelected = new ArrayList<>();
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 手指当前位置，正在划时从最后一个点画线到这里 */
    private float mFingerX, mFingerY;
    private boolean isDrawing;

    /**
     * A single instance, so removeCallbacks can cancel a pending delayed clear.
     */
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            clearState();
        }
    };

    public interface GestureCallBack {
        /** 设置手势时输入完成 */
        void onGestureCodeInput(String inputCode);

        /** 校验成功 */
        void checkedSuccess();

        /** 校验失败 */
        void checkedFail();
    }

    public GestureDrawline(Context context, List<View> points, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.mPoints = points;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        mPaint.setStyle(Paint.Style.STROKE);
        // Example at density 2: lines are 8px wide.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(LINE_COLOR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch so the trailing line in onDraw follows the finger on every
        // event.
        mFingerX = event.getX();
        mFingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 上一次的连线还在就先清掉
                removeCallbacks(mClearRunnable);
                clearState();
                isDrawing = true;
                selectPointAt(mFingerX, mFingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    selectPointAt(mFingerX, mFingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrawing) {
                    isDrawing = false;
                    // Only a gesture that began with ACTION_DOWN on this view reaches
                    // onInputFinished.
                    onInputFinished();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDrawing = false;
                clearState();
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void selectPointAt(float x, float y) {
        for (View point : mPoints) {
            // Skips points already in the sequence, so no digit repeats, and stops at the first
            // hit, adding at most one point per event.
            if (!mSelected.contains(point) && x >= point.getLeft() && x < point.getRight()
                    && y >= point.getTop() && y < point.getBottom()) {
                point.setSelected(true);
                mSelected.add(point);
                return;
            }
        }
    }

    private void onInputFinished() {
        // A release without touching any point reports nothing.
        if (mSelected.isEmpty()) {
            return;
        }
        StringBuilder code = new StringBuilder();
        for (View point : mSelected) {
            // Index plus one gives the digit: the top row then the centre yields "1235".
            code.append(mPoints.indexOf(point) + 1);
        }
        String inputCode = code.toString();
        if (!isVerify) {
            callBack.onGestureCodeInput(inputCode);
        } else if (inputCode.equals(passWord)) {
            callBack.checkedSuccess();
        } else {
            // The error colour stays, with the lines still visible, until clearState restores the
            // normal colour.
            mPaint.setColor(ERROR_COLOR);
            invalidate();
            callBack.checkedFail();
        }
    }

    /** 延时清除连线，清除前连线保持显示 */
    public void clearDrawlineState(long delayTime) {
        removeCallbacks(mClearRunnable);
        // A zero or negative delay clears at once.
        if (delayTime > 0) {
            postDelayed(mClearRunnable, delayTime);
        } else {
            clearState();
        }
    }

    private void clearState() {
        for (View point : mSelected) {
            point.setSelected(false);
        }
        mSelected.clear();
        mPaint.setColor(LINE_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 1 draws one segment per consecutive pair; a single point draws none.
        for (int i = 1; i < mSelected.size(); i++) {
            View from = mSelected.get(i - 1);
            View to = mSelected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
        }
        // The trailing segment is drawn only while the finger is down.
        if (isDrawing && !mSelected.isEmpty()) {
            View last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mFingerX, mFingerY, mPaint);
        }
    }

    private static float centerX(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float centerY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }
}
