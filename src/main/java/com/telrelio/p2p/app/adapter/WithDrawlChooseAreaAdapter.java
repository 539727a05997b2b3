/*
 * Lists provinces with their cities in an ExpandableListView for choosing an area. The constructor
 * reads the asset file "provinces" into one string and parses it as a JSON array of ProvinceBean.
 * Groups are the provinces and children are each province's cities. Group rows show the province
 * name and an expand or collapse icon, while child rows are plain TextViews built in code.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.ProvinceBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class WithDrawlChooseAreaAdapter extends BaseExpandableListAdapter {
    private List<ProvinceBean> datas;
    private Context            mContext;


    public WithDrawlChooseAreaAdapter(Context mContext) {
        this.mContext = mContext;
        String areaJson = getFromAssets(mContext, "provinces");
        // getGroupCount treats a null province list as zero groups.
        datas = JSON.parseArray(areaJson, ProvinceBean.class);
    }

    @Override
    public int getGroupCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ProvinceBean.City> cities = datas.get(groupPosition).getCities();
        // A province without a cities list shows no children, so getChild is not asked for any of
        // its rows.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public ProvinceBean getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public ProvinceBean.City getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getCities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so the ids are not
        // declared stable.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = View.inflate(mContext, R.layout.item_withdrawl_choose_area, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_withdrawl_choosearea);
        textView.setText(getGroup(groupPosition).getProname());
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_withdrawl_choosearea);
        // Expanded groups show the hide icon and collapsed groups show the expand icon.
        imageView.setImageResource(isExpanded?R.mipmap.common_tab_hide:R.mipmap.common_tab_expand);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = new TextView(mContext);
        // Each city row is a new TextView sized in code: full width, with its height from the
        // margin45 dimension, left and top padding from margin25 and margin10, and 15sp text.
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.screening_margin45));
        textView.setLayoutParams(p);

        textView.setBackgroundResource(R.drawable.withdrawl_item_choosearea_selector);
        textView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.screening_margin25), mContext.getResources().getDimensionPixelOffset(R.dimen.screening_margin10), 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(mContext.getResources().getColor(R.color.common_textColor2));
        textView.setText(getChild(groupPosition, childPosition).getCityname());
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so the JSON must not
     * depend on line breaks inside string values. try-with-resources closes the reader; any
     * exception is printed and null is returned.
     */
    private String getFromAssets(Context mContext, String fileName) {
        String result = null;
        try (BufferedReader bufReader = new BufferedReader(
                new InputStreamReader(mContext.getResources().getAssets().open(fileName)))) {
            String line = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
