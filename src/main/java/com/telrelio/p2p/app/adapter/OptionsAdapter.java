/*
 * Lists previously used login accounts, each row with a name, an avatar and a delete button. The
 * caller hands in the account list and the pull-down arrow view, and this adapter changes both.
 * Tapping an entry's button removes that account and hides the arrow once no accounts remain. It
 * then rewrites the cached account list under key "user" and refreshes the rows.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.util.RegularUtil;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class OptionsAdapter extends BaseAdapter {

    private List<User> data;
    private Context mContext;
    /**
     * Arrow view owned by the caller. It is shown while accounts remain and hidden when the list
     * becomes empty.
     */
    private ImageView mPullDownImg;

    public OptionsAdapter(Context context, List<User> data, ImageView im) {
        this.mContext = context;
        this.data = data;
        this.mPullDownImg = im;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of reading the list when no list is set or the position is
        // negative.
        return data != null && position >= 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.option_item, parent, false);
            holder.mHistoryUsername = (TextView) convertView.findViewById(R.id.history_username);
            holder.mSwitchHead = (ImageView) convertView.findViewById(R.id.switch_head);
            holder.mHistoryHead = (ImageView) convertView.findViewById(R.id.history_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User userInfo;
        String phoneorEmail;
        userInfo = data.get(position);
        if ((userInfo.getPhoneoremail())
                .matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
            phoneorEmail = RegularUtil.getEmail(userInfo.getPhoneoremail());
        } else {
            phoneorEmail = RegularUtil.getPhone(userInfo.getPhoneoremail());
        }
        holder.mHistoryUsername.setText(phoneorEmail);
        holder.mSwitchHead.setBackgroundResource(R.mipmap.login_ac_switch_head);
        ImageLoader.getInstance().displayImage(userInfo.getPhotourl(),
                holder.mHistoryHead, ImageOption.ROUNDED);
        // The listener keeps the position this row was bound with, and each bind replaces it with
        // a new listener.
        holder.mSwitchHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User mTempUser = data.get(position);
                // Removes the entry that is the same object as the tapped one.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) == mTempUser) {
                        data.remove(mTempUser);
                    }
                }
                try {
                    if (data.size() == 0) {
                        mPullDownImg.setVisibility(View.GONE);
                    } else {
                        mPullDownImg.setVisibility(View.VISIBLE);
                    }
                    // The old cached entry is cleared before the shortened list is saved. A write
                    // failure is only printed, and the rows still refresh.
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public final class ViewHolder {
        TextView mHistoryUsername;
        ImageView mSwitchHead;
        ImageView mHistoryHead;
    }
}
