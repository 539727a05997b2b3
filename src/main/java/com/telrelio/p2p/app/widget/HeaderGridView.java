/*
 * A GridView that puts full-width header rows above the adapter's items by wrapping the adapter.
 * addHeaderView puts each header in a FullWidthLayout and stores it. setAdapter wraps the caller's
 * adapter in HeaderAdapter only when headers exist, and onMeasure feeds it the column count, which
 * decides how many leading cells each header row takes. HeaderAdapter maps every position below
 * headers times columns to either a header (first cell of its row) or an invisible filler of the
 * same height, and shifts every later position onto the wrapped adapter.
 */
package com.telrelio.p2p.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的GridView。每个头部占一整行：该行第一格是撑满整行宽度的头部，其余格是同高的空白。
 * 所以点击回调的position包含头部行的格子，例如3列时第一个数据项的position是3。
 */
public class HeaderGridView extends GridView {

    /**
     * Header containers in display order; the list index is the header's row number.
     */
    private final List<FrameLayout> mHeaders = new ArrayList<>();
    /**
     * Null when no headers were added or the adapter is null, so the grid then uses the caller's
     * adapter directly.
     */
    private HeaderAdapter mHeaderAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 在setAdapter前加入头部 */
    public void addHeaderView(View v) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        mHeaders.add(container);
        // A wrapped adapter must recount its cells because each added header adds a full row of
        // positions.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaders.isEmpty() || adapter == null) {
            mHeaderAdapter = null;
            super.setAdapter(adapter);
        } else {
            mHeaderAdapter = new HeaderAdapter(adapter);
            super.setAdapter(mHeaderAdapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列数在测量后才确定
        if (mHeaderAdapter != null) {
            // Runs after super.onMeasure because the grid resolves its column count there;
            // setNumColumns only notifies when the count changes, so this does not trigger a fresh
            // data change on every measure.
            mHeaderAdapter.setNumColumns(getNumColumns());
        }
    }

    /** 宽度取整个GridView的宽度，使头部横跨整行 */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the cell-width spec the grid passes and takes the grid's own inner width, so
            // a header in column 0 spreads over the whole row, e.g. a 720px grid with 16px padding
            // on each side gives 688px.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 包装数据adapter，前面加上头部行 */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;
        /**
         * Starts at 1 until the first measure reports the real count; getView divides by it, so it
         * must never be zero, which setNumColumns keeps by skipping values below 1.
         */
        private int mNumColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's change events so the grid redraws when the data
            // changes, not only when headers do.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        void setNumColumns(int numColumns) {
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int getHeaderCells() {
            // Example: 2 headers in 3 columns reserve positions 0 to 5, so position 6 is data item
            // 0.
            return mHeaders.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return getHeaderCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < getHeaderCells() ? null : mAdapter.getItem(position - getHeaderCells());
        }

        @Override
        public long getItemId(int position) {
            return position < getHeaderCells() ? -1 : mAdapter.getItemId(position - getHeaderCells());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are disabled, so the grid is told that not all items are
            // enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= getHeaderCells() && mAdapter.isEnabled(position - getHeaderCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // 头部和空白格不复用
            return position < getHeaderCells() ? ITEM_VIEW_TYPE_IGNORE
                    : mAdapter.getItemViewType(position - getHeaderCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= getHeaderCells()) {
                return mAdapter.getView(position - getHeaderCells(), convertView, parent);
            }
            // Example with 3 columns: position 4 is row 4/3 = 1, column 4%3 = 1, so it returns a
            // filler for the second header; position 3 returns that header itself.
            final FrameLayout header = mHeaders.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // 头部行其余的格子：不可见，高度与头部相同，保证下一行排在头部下面
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Takes the header's most recent measured height so the whole row is as tall
                    // as the header and the next row starts below it.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
