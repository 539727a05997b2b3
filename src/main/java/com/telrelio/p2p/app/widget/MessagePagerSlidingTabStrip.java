/*
 * Extends the tab strip so each tab can show a drawable to the right of its title, taken from the
 * adapter when it implements TitleIconTabProvider. Icons are set as tabs are built through
 * createTab and reapplied to all existing tabs whenever hideTabIcon or showTabIcon flips the
 * shared flag.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的标题栏：adapter实现TitleIconTabProvider时，标题右边显示该页的图标(如未读提示)，
 * 图标为-1或0表示没有图标；hideTabIcon/showTabIcon隐藏或显示所有图标。
 */
public class MessagePagerSlidingTabStrip extends PagerSlidingTabStrip {

    /** 图标是否显示 */
    private boolean showIcon = true;

    public interface TitleIconTabProvider {
        int getPageIconResId(int position);
    }

    public MessagePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView createTab(int position) {
        TextView tab = super.createTab(position);
        setTabIcon(tab, position);
        return tab;
    }

    public void hideTabIcon() {
        showIcon = false;
        updateIcons();
    }

    public void showTabIcon() {
        showIcon = true;
        updateIcons();
    }

    private void updateIcons() {
        // Child index is used as the page position, which holds because notifyDataSetChanged adds
        // one tab per page in order.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            setTabIcon((TextView) tabsContainer.getChildAt(i), i);
        }
    }

    private void setTabIcon(TextView tab, int position) {
        int resId = -1;
        if (showIcon && pager != null && pager.getAdapter() instanceof TitleIconTabProvider) {
            resId = ((TitleIconTabProvider) pager.getAdapter()).getPageIconResId(position);
        }
        // A result of -1 and a result of 0 both end as 0, which clears the right drawable.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId == -1 ? 0 : resId, 0);
    }
}
