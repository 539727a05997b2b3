/*
 * A swipeable, auto-rotating image banner. A ViewFlipper holds one ImageView per item, and a
 * BannerPageIndicator is stacked on top of it in a RelativeLayout. Every item change calls
 * setCurrentDot, which keeps the dots in step. A java.util.Timer posts message 1 to a Handler,
 * which advances the flipper on the Handler's thread. Touches stop the timer, move back or forward
 * or report a tap to the listener, and then restart auto-play. Attach and detach stop the timer
 * and resume it using the remembered delay.
 */
package com.telrelio.p2p.app.util.banner1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout
{
    private Context                 mContext         = null;
    private ViewFlipper             mViewFlipper;
    private BannerPageIndicator     mPageIndicator;
    /**
     * X coordinate of the last ACTION_DOWN, compared with the ACTION_UP position to tell a swipe
     * from a tap.
     */
    private float                   startX;
    private Timer                   mTimer;
    private TimerTask               autoRunTask;
    /** 自动轮播的间隔，0 为不自动轮播；重新回到窗口时按它接着轮播 */
    private long                    mAutoPlayDelay   = 0;
    /**
     * Minimum horizontal travel in pixels before a release counts as a swipe. It is never negative
     * because the setter stores the absolute value.
     */
    private int                     mPositonClickOffset = 10;
    private BannerItemClickListener mListener           = null;

    public BannerView(Context context) {
        super(context);
        this.mContext = context;
        InitBannerContentView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitBannerContentView();
    }

    public BannerView(Context context,
                      AttributeSet attrs,
                      int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        InitBannerContentView();
    }

    /***
     * 初始化Banner构造界面视图
     */
    private void InitBannerContentView() {
        /*** 创建一个容器摆放轮播窗口，指示器 **/
        RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
        // The inner container fills this view, so the flipper and the indicator can be placed
        // relative to the full banner area.
        LayoutParams mRelativeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mRelativeLayout.setLayoutParams(mRelativeLayoutParams);
        addView(mRelativeLayout);
        /** 创建一个轮播窗口 **/
        mViewFlipper = new ViewFlipper(mContext);
        LayoutParams mViewFlipperLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mViewFlipper.setLayoutParams(mViewFlipperLayoutParams);
        mRelativeLayout.addView(mViewFlipper);
        /** 创建一个页面指示器 **/
        mPageIndicator = new BannerPageIndicator(mContext);
        LayoutParams mPageIndicatorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPageIndicator.setLayoutParams(mPageIndicatorLayoutParams);
        mRelativeLayout.addView(mPageIndicator);
        // The indicator starts at bottom centre until a caller picks another position.
        setBannerPageIndicatorPosition(BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER);
    }

    /***
     * 添加一个BannerItem视图
     */
    public void addBannerItemView(int aImageResourceId) {
        // The banner and its dots are cleared first, so this always leaves exactly one item and
        // one dot.
        mViewFlipper.removeAllViews();
        mPageIndicator.removeDotsViews();
        ImageView mImageView = new ImageView(mContext);
        LayoutParams imageViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mImageView.setLayoutParams(imageViewLayoutParams);
        mImageView.setBackgroundResource(aImageResourceId);
        mViewFlipper.addView(mImageView, imageViewLayoutParams);
        mPageIndicator.addDotsView();
    }

    public void addBannerItemListsView(List<String> aLists) {
        // Clearing first replaces any earlier items. An empty list leaves the banner with no items
        // and no dots.
        mViewFlipper.removeAllViews();
        mPageIndicator.removeDotsViews();
        for (int i = 0; i < aLists.size(); i++) {
            ImageView mImageView = new ImageView(mContext);
            LayoutParams imageViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image loads asynchronously through the ImageLoader singleton, which must already
            // be configured elsewhere.
            ImageLoader.getInstance().displayImage(aLists.get(i), mImageView);
            mImageView.setLayoutParams(imageViewLayoutParams);
            mViewFlipper.addView(mImageView, imageViewLayoutParams);
            mPageIndicator.addDotsView();
        }

    }

    /***
     * 指定更新BannerItem视图
     * 
     * @param aIndex
     * @param aDrawable
     */
    public void updateBannerItemView(int aIndex, Drawable aDrawable) {
        mViewFlipper.getChildAt(aIndex).setBackgroundDrawable(aDrawable);
    }

    /***
     * 设置点击偏移滑动，默认值10，这个值表示手指按下起开后滑动的一个值。
     * 该值越大滑动越不灵敏，不设置则使用默认值
     * 
     * @param aOffset
     */
    public void setPositionClickOffset(int aOffset) {
        mPositonClickOffset = Math.abs(aOffset);
    }

    /***
     * 设置点击事件的事件监听处理接口，如果不设置，则点击事件将被忽略
     * 
     * @param aListener
     */
    public void setBannerItemClickListener(BannerItemClickListener aListener) {
        mListener = aListener;
    }

    /**
     * 设置页面指示器的显示位置 page indicator position setter.
     * 
     * @param position
     */
    public void setBannerPageIndicatorPosition(int position) {
        LayoutParams mPageIndicatorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                   LayoutParams.WRAP_CONTENT);
        switch (position) {
            case BannerPageIndicatorPosition.K_PARENT_TOP_LEFT:
                // -1 is the value of RelativeLayout.TRUE, which switches the rule on.
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                break;
            case BannerPageIndicatorPosition.K_PARENT_TOP_CENTER:
                mPageIndicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                break;
            case BannerPageIndicatorPosition.K_PARENT_TOP_RIGHT:
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                break;
            case BannerPageIndicatorPosition.K_PARENT_BUTTOM_LEFT:
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                break;
            case BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER:
                mPageIndicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                break;
            case BannerPageIndicatorPosition.K_PARENT_BUTTOM_RIGHT:
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                mPageIndicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                break;
            default:
                break;
        }
        // A fresh LayoutParams replaces the old one, so rules from an earlier position do not
        // carry over.
        mPageIndicator.setLayoutParams(mPageIndicatorLayoutParams);
    }

    public void setBannerDefaultView(int aIndex) {
        // Shows the given item and moves the dot to match, with no animation-driven tick involved.
        mViewFlipper.setDisplayedChild(aIndex);
        mPageIndicator.setCurrentDot(aIndex);
    }

    public void setAutoPlayBanner(boolean aFlag, long delayTime) {
        if (aFlag) {
            // 先停下已有的定时器，同时只有一个在轮播
            if (mTimer != null) {
                mTimer.cancel();
            }
            // A new Timer is created each time because a cancelled Timer cannot schedule tasks
            // again.
            mTimer = new Timer();
            autoRunTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    // The TimerTask runs on the Timer's background thread, so it only posts a
                    // message. The flipper is changed on the Handler's thread.
                    mHandler.sendMessage(msg);
                }
            };
            // The first advance comes after delayTime and then repeats every delayTime. For
            // example, 3000 gives ticks at 3 s, 6 s, 9 s and so on.
            mTimer.schedule(autoRunTask, delayTime, delayTime);
        } else if (mTimer != null) {
            mTimer.cancel();
        }
        // Remembers the delay so onAttachedToWindow can resume with it. Turning auto-play off
        // stores 0, which keeps it off after reattaching.
        mAutoPlayDelay = aFlag ? delayTime : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-play only if it was on before the view left the window.
        if (mAutoPlayDelay > 0) {
            setAutoPlayBanner(true, mAutoPlayDelay);
        }
    }

    /** 离开窗口时停下定时器，它不再拿着这个视图 */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The Handler is created while the view is being constructed, so its messages run on the
     * thread that built the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // showNext wraps from the last child back to the first, so auto-play loops
                    // without end.
                    mViewFlipper.showNext();
                    int index = mViewFlipper.getDisplayedChild();
                    mPageIndicator.setCurrentDot(index);
                    break;
            }
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true); // 如果ScrollView嵌套使ScrollView不要干扰轮播的触摸事件.

        // Any touch stops the automatic rotation, so it cannot move the banner in the middle of a
        // gesture.
        if (mTimer != null) {
            mTimer.cancel();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // With an offset of 10 and startX of 100, releasing at 150 (+50) shows the
                // previous item, releasing at 40 (-60) shows the next one, and releasing at 95
                // (-5) counts as a tap.
                if (event.getX() - startX > mPositonClickOffset) {
                    mViewFlipper.showPrevious();
                } else if (event.getX() - startX < -mPositonClickOffset) {
                    mViewFlipper.showNext();
                } else {
                    if (mListener != null) {
                        // The listener gets the index of the child on screen when the finger
                        // lifts.
                        mListener.onBannerItemClickListener(mViewFlipper.getDisplayedChild());
                    }
                }
                int index = mViewFlipper.getDisplayedChild();
                mPageIndicator.setCurrentDot(index);
                // After every release, auto-play restarts at a fixed 5000 ms and stores that
                // delay, even if auto-play was off or used another interval.
                setAutoPlayBanner(true, 5000);
                break;
        }
        // Returning true takes ownership of the gesture from ACTION_DOWN on, so this view receives
        // the matching ACTION_UP.
        return true;
    }
}
