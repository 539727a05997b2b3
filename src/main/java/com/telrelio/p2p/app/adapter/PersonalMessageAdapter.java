/*
 * Renders personal messages as rows of title, date and content on top of BaseAbsAdapter, which
 * passes each bean with its holder to onBindViewHolder. Empty values show as "--". The status code
 * picks the title colour.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.PersonalMessageBean;
import com.telrelio.p2p.app.util.annotation.InjectView;

public class PersonalMessageAdapter extends BaseAbsAdapter<PersonalMessageBean> {

    /**
     * Kept for looking up colour resources when binding.
     */
    private Context mContext;

    public PersonalMessageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public BaseAbsAdapter<PersonalMessageBean>.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each call inflates a new row and wraps it in an ItemViewHolder.
        return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.viewpager_personal_message_list_item, null));
    }

    @Override
    public void onBindViewHolder(int postion, BaseAbsAdapter<PersonalMessageBean>.ViewHolder holder, PersonalMessageBean bean) {
        ItemViewHolder mViewHolder = (ItemViewHolder) holder;

        String strName = bean.getName();
        if (TextUtils.isEmpty(strName)) {
            mViewHolder.mtv_personal_message_title.setText("--");
        } else {
            mViewHolder.mtv_personal_message_title.setText(strName);
        }

        // Status 0 and status 1 each set their own title colour. Any other status leaves the title
        // colour unchanged.
        if (bean.getStatus() == 0) {
            mViewHolder.mtv_personal_message_title.setTextColor(mContext.getResources()
                    .getColor(R.color.common_textColor1));
        } else if (bean.getStatus() == 1) {
            mViewHolder.mtv_personal_message_title.setTextColor(mContext.getResources()
                    .getColor(R.color.common_textColor3));
        }
        mViewHolder.mtv_personal_message_date.setText(TextUtils.isEmpty(bean.getAddtime())?"--":bean.getAddtime());
        mViewHolder.mtv_personal_message_content.setText(TextUtils.isEmpty(bean.getContents())?"--":bean.getContents());
    }

    class ItemViewHolder extends BaseAbsAdapter<PersonalMessageBean>.ViewHolder {

        @InjectView(R.id.mtv_personal_message_title)
        private TextView mtv_personal_message_title;
        @InjectView(R.id.mtv_personal_message_date)
        private TextView mtv_personal_message_date;
        @InjectView(R.id.mtv_personal_message_content)
        private TextView mtv_personal_message_content;

        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }

}
