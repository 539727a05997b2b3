/*
 * A plain ListView plus an adapter interface that lets an adapter mark which view types are
 * section headers; the list itself never calls isItemViewTypePinned, so headers scroll like
 * ordinary rows.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：adapter用isItemViewTypePinned标出分组标题的类型。这里不做标题吸顶，按普通ListView显示。
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /** 该类型的条目是否是可吸顶的分组标题 */
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
