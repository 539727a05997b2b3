/*
 * Binds one system message per list row. onCreateViewHolder inflates the message row, and
 * onBindViewHolder writes the message name as the title and the publish value as the date. Each is
 * written only when non-empty, so an empty value leaves the view's current text.
 */
package com.telrelio.p2p.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.SystemMessageBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;

public class SystemMessageAdapter extends BaseAbsAdapter<SystemMessageBean> {
    @Override
    public BaseAbsAdapter<SystemMessageBean>.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent; the holder receives the row, and its annotated fields stand
        // for the title and date views.
        return new ItemViewHolder(View
                .inflate(parent.getContext(), R.layout.viewpager_system_message_list_item, null));
    }

    @Override
    public void onBindViewHolder(int postion, BaseAbsAdapter<SystemMessageBean>.ViewHolder holder,
                                 SystemMessageBean mSystemMessage) {
        ItemViewHolder mViewHolder = (ItemViewHolder) holder;
        //标题
        if (mSystemMessage.getName() != null && !StringUtils.isEmpty(mSystemMessage.getName())) {
            mViewHolder.mSystemMessageTitle.setText(mSystemMessage.getName());
        }
        //时间
        if (mSystemMessage.getPublish() != null && !StringUtils.isEmpty(mSystemMessage.getPublish())) {
            mViewHolder.mSystemMessageDate.setText(mSystemMessage.getPublish());
        }

    }

    /**
     * The two private fields are matched to layout views by their InjectView ids.
     */
    class ItemViewHolder extends BaseAbsAdapter<SystemMessageBean>.ViewHolder {

        @InjectView(R.id.system_message_title)
        private TextView mSystemMessageTitle;

        @InjectView(R.id.system_message_date)
        private TextView mSystemMessageDate;

        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }
}
