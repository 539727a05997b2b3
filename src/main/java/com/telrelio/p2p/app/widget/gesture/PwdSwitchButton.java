/*
 * Draws a two-state slide switch from three bitmaps, one background per state plus a knob, and
 * lets the user drag the knob. onTouch stores the finger x in nowX and settles nowChoose when the
 * finger lifts. onDraw reads nowX, onSlip and nowChoose to pick the background and place the knob.
 * onLayout reloads the state from shared preferences on every layout pass. The listener hears only
 * changes made by touch, never those from openButton, closeButton or onLayout.
 */
package com.telrelio.p2p.app.widget.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;

public class PwdSwitchButton extends View implements View.OnTouchListener {

    private Context mContext;
    private SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
    private boolean nowChoose = true;// 记录当前按钮是否打开,true为打开,false为关闭
    private boolean onSlip = false;// 记录用户是否在滑动的变量
    private float downX, nowX;// 按下时的x,当前的x
    private Rect btn_on, btn_off;// 打开和关闭状态下,游标的Rect
    private boolean isChgLsnOn = false;
    private Bitmap bg_on;
    private Bitmap bg_off;
    private Bitmap slip_btn;

    private OnChangedListener changedLis;

    public PwdSwitchButton(Context context) {
        super(context);
        mContext =context;
        init();
    }

    public PwdSwitchButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext =context;
        init();
    }

    /**
     * btn_on is the knob rect at the left edge and btn_off is the rect flush with the right edge
     * of the off background; a 100 px background and a 40 px knob give left edges 0 and 60.
     */
    private void init() {
        mSp.init(mContext);
        bg_on = BitmapFactory.decodeResource(getResources(),
                R.mipmap.sild_bg_on);
        bg_off = BitmapFactory.decodeResource(getResources(),
                R.mipmap.sild_bg_off);
        slip_btn = BitmapFactory.decodeResource(getResources(),
                R.mipmap.sild_btn);


        btn_on = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
        btn_off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
                bg_off.getWidth(), slip_btn.getHeight());
        setOnTouchListener(this);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // The background follows nowX, not nowChoose: with a 100 px background, nowX below 50
        // draws the off image and 50 or more draws the on image.
        if (nowX < (bg_on.getWidth() /2)) {
            canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的背景
        } else {
            canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的背景
        }


        float x;
        // 对滑块位置进行设置
        if (onSlip) {// 是否正在滑动
            if (nowX >= bg_on.getWidth())// 是否划出指定范围
                x = bg_on.getWidth() - slip_btn.getWidth() / 2;
            else
                x = nowX - slip_btn.getWidth() / 2;
        } else {

            if (nowChoose)
                x = btn_off.left;
            else
                x = btn_on.left;
        }
        //对滑块位置进行异常判断
        if (x < 0)
            x = 0;
        else if (x > bg_on.getWidth() - slip_btn.getWidth())
            x = bg_on.getWidth() - slip_btn.getWidth();

        canvas.drawBitmap(slip_btn, x, 0, paint);// 画出游标
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: // 滑动
                nowX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:// 按下
                // A press outside the background returns false, so the gesture is not consumed and
                // no slide starts.
                if (event.getX() > bg_on.getWidth()|| event.getY() > bg_on.getHeight())
                    return false;
                onSlip = true;
                downX = event.getX();
                nowX = downX;
                break;
            case MotionEvent.ACTION_UP:// 抬起
                onSlip = false;
                // Kept so the listener fires only when the release actually flips the state.
                boolean lastChoose = nowChoose;
                // Where the finger lifts decides the state, not how far it moved: on a 100 px
                // background, lifting at x 50 or beyond turns it on.
                if (event.getX() >= (bg_on.getWidth()/2)) {// 抬起位置超过一半则打开
                    nowChoose = true;
                    nowX = bg_on.getWidth() - slip_btn.getWidth();
                } else {
                    nowChoose = false;
                    nowX = 0;
                }
                // 如果设置了监听器,就调用其方法
                if (isChgLsnOn && lastChoose != nowChoose)
                    changedLis.OnChanged(nowChoose);
                break;
            default:
                break;
        }
        invalidate();// 重新绘制界面
        return true;
    }

    /**
     * Overwrites nowX and nowChoose on every layout, replacing any state set by touch or by
     * openButton and closeButton. On the first run the "first_pwd" marker is not yet stored, so
     * the on background is drawn, the marker is saved and the check state is saved as true. Later
     * runs turn the switch on only if the saved check state (default true) holds and the stored
     * gesture_password is not "0".
     */
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if( !"first_pwd".equals(mSp.getS("first_pwd"))) {
            nowX = bg_on.getWidth();
            mSp.save("first_pwd","first_pwd");
            mSp.save("switchbtn_checkstate",true);
        }else {
            if (mSp.getB("switchbtn_checkstate",true) && !mSp.getS("gesture_password").equals("0")) {
                nowX = bg_on.getWidth();
                nowChoose=true;
            }else {
                nowX = 0;
                nowChoose=false;
            }
        }
    }

    // 设置监听方法,参数为自定义的监听器
    public void SetOnChangedListener(OnChangedListener l) {
        isChgLsnOn = true;
        changedLis = l;
    }

    public void closeButton() {
        nowX = 0;
        nowChoose = false;
        invalidate();
    }

    /**
     * One pixel past half the width makes onDraw pick the on background, e.g. 51 for a 100 px
     * background.
     */
    public void openButton() {
        nowX = bg_on.getWidth()/2+1;
        nowChoose = true;
        invalidate();
    }

    // 自定义监听器
    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }

}
