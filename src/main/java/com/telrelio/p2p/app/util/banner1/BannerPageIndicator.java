/*
 * Draws the dot row under a banner. A horizontal inner LinearLayout holds one ImageView per page.
 * addDotsView appends a dot and removeDotsViews clears them, while the outer layout stays in
 * place. setCurrentDot marks the current page by disabling its dot, so the selector drawable can
 * draw that dot differently. Both constructors build the inner row first, so dots can be added
 * straight away.
 */
package com.telrelio.p2p.app.util.banner1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrelio.p2p.app.R;

public class BannerPageIndicator extends LinearLayout
{
    private Context      mContext      = null;
    private LinearLayout mLinearLayout = null;

    public BannerPageIndicator(Context context) {
        super(context);
        this.mContext = context;
        initPageIndicatorViews();
    }

    public BannerPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPageIndicatorViews();
    }

    /***
     * 初始化视图元素
     */
    private void initPageIndicatorViews() {
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout);
    }

    public void addDotsView(){
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_point_selector));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(android.widget.RadioGroup.LayoutParams.WRAP_CONTENT, android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
        // Each dot gets 10 px of margin on every side, so neighbouring dots are 20 px apart.
        linearLayoutParams.setMargins(10,10,10,10);
        mLinearLayout.addView(imageView, linearLayoutParams);
    }

    /** 去掉所有圆点，放圆点的容器留着 */
    public void removeDotsViews(){
        mLinearLayout.removeAllViews();
    }

    public void setCurrentDot(int aIndex){
        int childCount = mLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only the dot at aIndex is disabled. An index outside 0..childCount-1, such as -1,
            // leaves every dot enabled.
            if (i == aIndex) {
                mLinearLayout.getChildAt(i).setEnabled(false);
            } else {
                mLinearLayout.getChildAt(i).setEnabled(true);
            }
        }
    }
}
