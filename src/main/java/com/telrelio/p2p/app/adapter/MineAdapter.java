/*
 * Drives the account ("mine") screen: a header view with avatar, name, balance and pending
 * principal plus interest, and a grid of entry cells. refreshDatas takes a MyMainBean and uses an
 * empty bean for null. It fills the header views directly, then rebuilds mLists as one HashMap per
 * cell with the keys id, hot, pic, text1, text2 and text3, and notifies the grid. getView binds
 * the recycled cells from those keys, where null and empty-string values for text2 and text3
 * decide between hiding a field and showing it blank. The login state from P2PApplication picks
 * placeholder values, and taps on the avatar go to the registered OnItemClickListener with
 * position 100.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.MyMainBean;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.telrelio.p2p.app.util.log.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineAdapter extends BaseAdapter {
    /**
     * The order of the cell maps fixes the grid positions that getView checks by index (4, 6, 7,
     * 8).
     */
    private List<HashMap<String, Object>> mLists = null;// 列表buffer
    private Resources mResources;
    private HeadViewHolder mHeadViewHolder;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * initHeaderView must run before refreshDatas because refreshHeader uses mHeadViewHolder;
     * refreshDatas(null) fills the grid and header with default values before real data arrives.
     */
    public MineAdapter(Context mContext,View mHeaderView) {
        mResources = mContext.getResources();
        mLists = new ArrayList<HashMap<String, Object>>();
        initHeaderView(mHeaderView);
        refreshDatas(null);
    }


    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int i, View convertview, ViewGroup viewgroup) {
        ViewHolder viewholder;
        if (convertview == null) {
            convertview = View.inflate(viewgroup.getContext(),
                    R.layout.fragment_mine_gridview_item, null);
            viewholder = new ViewHolder();
            viewholder.migv_mine_gridview_hot = (ImageView) convertview
                    .findViewById(R.id.migv_mine_gridview_hot);
            viewholder.migv_mine_gridview_remittance_plan = (ImageView) convertview
                    .findViewById(R.id.migv_mine_gridview_remittance_plan);
            viewholder.mtv_mine_main_gridview_receivable_plan = (TextView) convertview
                    .findViewById(R.id.mtv_mine_main_gridview_receivable_plan);
            viewholder.mtv_mine_main_gridview_collecting_plan = (TextView) convertview
                    .findViewById(R.id.mtv_mine_main_gridview_collecting_plan);
            viewholder.mtv_mine_main_gradview_item_text3 = (TextView) convertview.findViewById(R.id.mtv_mine_main_gradview_item_text3);
            convertview.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertview.getTag();
        }

        HashMap<String, Object> map = this.getItem(i);

        // Adding "" turns any value, null included, into a string; null becomes "null", so only a
        // value whose text is "1", such as Integer 1 or "1", shows the badge.
        if ("1".equals(map.get("hot") + "")) {
            viewholder.migv_mine_gridview_hot.setImageResource(R.mipmap.migv_mine_gridview_tyj_use);
        } else {
            // Resource 0 clears the badge, so a recycled cell does not keep an earlier badge.
            viewholder.migv_mine_gridview_hot.setImageResource(0);
        }

        // The value is cast to Integer; every cell in refreshContent stores a drawable resource id
        // here.
        if (map.get("pic") != null) {
            viewholder.migv_mine_gridview_remittance_plan
                    .setImageResource((Integer) map.get("pic"));
        }
        if (map.get("text1") != null) {
            viewholder.mtv_mine_main_gridview_receivable_plan
                    .setText(map.get("text1").toString());
        }
        if (map.get("text2") != null) {
            viewholder.mtv_mine_main_gridview_collecting_plan.setText(map
                    .get("text2").toString());
            // Position 4 is the borrowing cell (map11, the fifth added in refreshContent), so its
            // count is highlighted; reordering the cells there moves the highlight to another
            // cell.
            if (i == 4) {
                viewholder.mtv_mine_main_gridview_collecting_plan.setTextColor(getResources().getColor(R.color.welcom_btn));
            } else {
                // The layout's grey, so a recycled cell does not keep the highlight.
                viewholder.mtv_mine_main_gridview_collecting_plan.setTextColor(getResources().getColor(R.color.common_textColor3));
            }
        } else {
            // A null text2 only blanks the text; the visibility of this view is set further below.
            viewholder.mtv_mine_main_gridview_collecting_plan.setText("");
        }

        if (map.get("text3") != null) {
            // Both an empty string and a real value keep text3 visible, while null hides it; the
            // login-dependent cells use "" when logged in to keep an empty line, and null when
            // logged out to hide it.
            if (map.get("text3").equals("")) {
                viewholder.mtv_mine_main_gradview_item_text3.setText("");
            } else {
                viewholder.mtv_mine_main_gradview_item_text3.setText(map
                        .get("text3").toString());
            }
            viewholder.mtv_mine_main_gradview_item_text3.setVisibility(View.VISIBLE);

        } else {
            viewholder.mtv_mine_main_gradview_item_text3.setVisibility(View.GONE);
        }

        //当i==6、i==7、i==8时，不显示mtv_mine_main_gridview_collecting_plan的值
        if (i == 6 || i == 7 || i == 8) {
            // Runs after the text2 block and overrides its visibility; positions 6, 7 and 8 are
            // the asset overview, withdrawal and recharge cells, and the else branch restores
            // visibility on recycled cells.
            viewholder.mtv_mine_main_gridview_collecting_plan.setVisibility(View.GONE);
        } else {
            viewholder.mtv_mine_main_gridview_collecting_plan.setVisibility(View.VISIBLE);
        }


        return convertview;
    }

    private class ViewHolder {
        ImageView migv_mine_gridview_hot;
        ImageView migv_mine_gridview_remittance_plan;
        TextView mtv_mine_main_gradview_item_text3;
        TextView mtv_mine_main_gridview_receivable_plan;
        TextView mtv_mine_main_gridview_collecting_plan;

    }

    /**
     * The holder is built only once, but the click listener is attached on every call; the
     * listener field is read at click time, so it can be registered after construction.
     */
    private void initHeaderView(View convertView) {
        if (mHeadViewHolder == null) {
            mHeadViewHolder = new HeadViewHolder();
            mHeadViewHolder.migv_main_header_headerimg = (ImageView) convertView.findViewById(R.id.migv_main_header_headerimg);
            mHeadViewHolder.mtv_main_header_name = (TextView) convertView.findViewById(R.id.mtv_main_header_name);
            mHeadViewHolder.mtv_mine_main_header_maymoney = (TextView) convertView.findViewById(R.id.mtv_mine_main_header_maymoney);
            mHeadViewHolder.mtv_mine_main_header_total_net_income = (TextView) convertView.findViewById(R.id.mtv_mine_main_header_total_net_income);
        }
        mHeadViewHolder.migv_main_header_headerimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Uses position 100 with a null parent and view to mark an avatar tap; the
                    // grid holds at most 12 cells (positions 0–11), so 100 cannot match a cell.
                    mOnItemClickListener.onItemClick(null, null, 100, 0);
                }
            }
        });
    }


    /*****************************
     * 功能:刷新数据
     * 参数：[data]
     * 返回值：void
     *****************************/
    public void refreshDatas(MyMainBean data) {
        if (data == null) {
            // A default bean lets every getter in refreshHeader and refreshContent run without a
            // null check.
            data = new MyMainBean();
        }

        LogUtils.i(data.toString());

        // The header is filled first, and refreshContent ends with notifyDataSetChanged for the
        // grid.
        refreshHeader(data);
        refreshContent(data);
    }


    /*****************************
     * 功能:刷新mHeader数据
     * 参数：[data]
     * 返回值：void
     *****************************/
    private void refreshHeader(MyMainBean data) {
        ImageLoader.getInstance().displayImage(
                data.getPhotourl(),
                mHeadViewHolder.migv_main_header_headerimg,
                ImageOption.ROUNDED);

        // 名称
        String username = data.getUsername();
        // A logged-out user always sees "登录/注册", whatever the bean holds, and a logged-in user
        // with an empty name sees "----"; isNeedRefresh checks for these exact strings, so both
        // places must change together.
        if (!P2PApplication.getInstance().isUserLogin()) {
            username = "登录/注册";
        } else {
            if (StringUtils.isEmpty(username)) {
                username = "----";
            }
        }
        mHeadViewHolder.mtv_main_header_name.setText(username);

        // 可用余额
        String balance = data.getBalance();
        // An empty or missing balance is shown as "0.00"; the pending amount below follows the
        // same rule.
        mHeadViewHolder.mtv_mine_main_header_maymoney.setText(
                StringUtils.isEmpty(balance) ? "0.00" : balance);

        //待收本息
        String recover_clear_interest = data.getRecover_clear_interest();
        mHeadViewHolder.mtv_mine_main_header_total_net_income.setText(
                StringUtils.isEmpty(recover_clear_interest) ? "0.00" : recover_clear_interest);
    }


    /*****************************
     * 功能:刷新ListView数据
     * 参数：[data]
     * 返回值：void
     *****************************/
    private void refreshContent(MyMainBean data) {
        if (mLists == null) {
            mLists = new ArrayList<HashMap<String, Object>>();
        } else {
            // Cleared in place, so the grid keeps the same list object.
            mLists.clear();
        }


        /************************我的回款************************/
        // 1:我的回款
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        // Each cell map carries id, hot (badge flag), pic (icon resource), text1 (title), text2
        // (subtitle) and text3 (extra line).
        map1.put("id", Constant.MINE_ID_REMITTANCE_PLAN);
        map1.put("hot", null);
        map1.put("pic", R.mipmap.migv_mine_grideview_remittance_plan);
        map1.put("text1", getResources().getString(R.string.mine_main_gridview_receivable_plan));
        map1.put("text2", getResources().getString(R.string.mine_main_gridview_collecting_plan));
        // The pending collection amount goes into text3 when present; otherwise null hides that
        // line.
        if (!StringUtils.isEmpty(data.getRecover_wait_account())) {
            map1.put("text3", data.getRecover_wait_account());
        } else {
            map1.put("text3", null);
        }

        // 添加数据
        mLists.add(map1);


        /************************出借记录************************/
        // 2:我的投资
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", Constant.MINE_ID_INVESTMENT_PROJECTS);
        map2.put("hot", null);
        map2.put("pic", R.mipmap.migv_mine_gridview_investment_projects);
        map2.put("text1", getResources().getString(R.string.mine_main_gridview_investment_projects));
        if (!StringUtils.isEmpty(data.getTender_succ_num())) {
            // Builds the count text, for example tender_succ_num "3" gives the loan label followed
            // by "3笔"; an empty value gives "0笔".
            map2.put("text2", getResources().getString(R.string.loan) + data.getTender_succ_num() + "笔");
        } else {
            map2.put("text2", getResources().getString(R.string.loan) + "0笔");
        }

        // When logged in, "" keeps an empty but visible text3 line; when logged out, null hides
        // it.
        if (!P2PApplication.getInstance().isUserLogin()) {
            map2.put("text3", null);
        } else {
            map2.put("text3", "");
        }

        // 添加数据
        mLists.add(map2);

        /************************交易记录************************/
        // 记录3：我的交易(查看全部)
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("id", Constant.MINE_ID_EXCHANGE_RECORDS);
        map3.put("hot", null);
        map3.put("pic", R.mipmap.migv_mine_gridview_exchange_records);
        map3.put("text1", getResources().getString(R.string.mine_main_gridview_trading_records));
        map3.put("text2", getResources().getString(R.string.mine_main_gridview_to_see_all));
        if (!P2PApplication.getInstance().isUserLogin()) {
            map3.put("text3", null);
        } else {
            map3.put("text3", "");
        }

        // 添加数据
        mLists.add(map3);

        /************************还款计划(next payment)************************/
        // 记录4：还款计划
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("id", Constant.MINE_ID_HK_PLAN);
        map4.put("hot", null);
        map4.put("pic", R.mipmap.migv_mine_gridview_hk_plan);
        map4.put("text1", getResources().getString(R.string.mine_main_gridview_reimbursement_plan));
        map4.put("text2", getResources().getString(R.string.mine_main_gridview_next_payment));

        // Same rule as the first cell: the pending repayment amount is shown when present and
        // hidden otherwise.
        if (!StringUtils.isEmpty(data.getRepay_wait_account())) {
            map4.put("text3", data.getRepay_wait_account());
        } else {
            map4.put("text3", null);
        }

        // 添加数据
        mLists.add(map4);


        /************************我的借款************************/
        // 11：我的借款
        HashMap<String, Object> map11 = new HashMap<String, Object>();
        map11.put("id", Constant.MINE_ID_BORROW_PROJECTS);
        map11.put("hot", null);
        map11.put("pic", R.mipmap.migv_mine_gridview_borrow_projects);
        map11.put("text1", getResources().getString(R.string.mine_main_gridview_borrowing_projects));
        if (!StringUtils.isEmpty(data.getLoan_succ_num())) {
            // Same count format as the investment cell, for example loan_succ_num "2" gives
            // "借款2笔".
            map11.put("text2", "借款" + data.getLoan_succ_num() + "笔");
        } else {
            map11.put("text2", "借款0笔");
        }

        if (!P2PApplication.getInstance().isUserLogin()) {
            map11.put("text3", null);
        } else {
            map11.put("text3", "");
        }

        // 添加数据
        mLists.add(map11);


        /************************债权质押************************/
        // 12:债权质押
        HashMap<String, Object> map9 = new HashMap<String, Object>();
        map9.put("id", Constant.MINE_ID_APPLEY_ZQD);
        map9.put("hot", null);
        map9.put("pic", R.mipmap.migv_mine_gridview_appley_zqd);
        map9.put("text1", getResources().getString(R.string.mine_main_gridview_apply_creditor_rights_mortgage));
        // When logged out, both subtitle and extra line are null, so both are blanked or hidden.
        if (!P2PApplication.getInstance().isUserLogin()) {
            map9.put("text2", null);
            map9.put("text3", null);
        } else {
            map9.put("text2", "");
            map9.put("text3", "");
        }

        // 添加数据
        mLists.add(map9);


        /************************资产总览************************/
        // 13:资产总览
        HashMap<String, Object> map10 = new HashMap<String, Object>();
        map10.put("id", Constant.MINE_ID_ASSETS);
        map10.put("hot", null);
        map10.put("pic", R.mipmap.migv_mine_gridview_assets);
        map10.put("text1", getResources().getString(R.string.mine_main_gridview_total_asset));
        // This cell and the next two have no subtitle; getView also hides text2 at their positions
        // 6 to 8.
        map10.put("text2", null);
        map10.put("text3", null);

        // 添加数据
        mLists.add(map10);


        /************************提现************************/
        // 15:提现
        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put("id", Constant.MINE_ID_TX);
        map7.put("hot", null);
        map7.put("pic", R.mipmap.migv_mine_gridview_tx);
        map7.put("text1", getResources().getString(R.string.mine_main_gridview_withdrawal));
        map7.put("text2", null);
        map7.put("text3", null);

        // 添加数据
        mLists.add(map7);


        /************************充值************************/
        // 14:充值
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("id", Constant.MINE_ID_RECHARGE);
        map6.put("hot", null);
        map6.put("pic", R.mipmap.migv_mine_gridview_recharge);
        map6.put("text1", getResources().getString(R.string.mine_main_gridview_recharge));
        map6.put("text2", null);
        map6.put("text3", null);

        // 添加数据
        mLists.add(map6);


        /************************账户安全************************/
        // 15:账户安全
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("id", Constant.MINE_ID_ACCOUNTSECURITY);
        map5.put("hot", null);
        map5.put("pic", R.mipmap.migv_mine_gridview_accountsecurity);
        map5.put("text1", getResources().getString(R.string.account_security));

        if (!P2PApplication.getInstance().isUserLogin()) {
            map5.put("text2", null);
        } else {
            // A null safety value from the bean is shown as an empty subtitle rather than being
            // left out.
            map5.put("text2", data.getUser_safe() == null ? "" : data.getUser_safe());
        }

        map5.put("text3", null);

        // 添加数据
        mLists.add(map5);


        /************************体验金************************/
        // 16:体验金
        HashMap<String, Object> map8 = new HashMap<String, Object>();
        map8.put("id", Constant.MINE_ID_TYJ);
        // The badge appears when the string form of this value is "1".
        map8.put("hot", data.getIsExpTender());// app返回有体验金显示，上面小图标
        map8.put("pic", R.mipmap.migv_mine_gridview_tyj);
        map8.put("text1", getResources().getString(R.string.experience_money));
        if (!P2PApplication.getInstance().isUserLogin()) {
            map8.put("text2", null);
        } else {
            map8.put("text2", "");
        }

        map8.put("text3", null);
        // 添加数据
        mLists.add(map8);


        /************************自动投标************************/
        if (data.getActive_borrow_auto() == 1) {
            // 19:自动投标，根据接口动态加载
            HashMap<String, Object> map12 = new HashMap<String, Object>();
            // Added only when active_borrow_auto is 1, so the grid has 11 or 12 cells; as the last
            // cell it does not shift the positions checked in getView.
            map12.put("id", Constant.MINE_ID_AUTOTENDER);
            map12.put("hot", null);
            map12.put("pic", R.mipmap.migv_mine_gridview_autotender);
            map12.put("text1", getResources().getString(R.string.automatic_bid));

            if (!P2PApplication.getInstance().isUserLogin()) {
                map12.put("text2", null);
            } else {
                map12.put("text2", "");
            }

            map12.put("text3", null);
            // 添加数据
            mLists.add(map12);
        }

        // Called once after all cells are rebuilt, so the grid redraws from the complete list.
        notifyDataSetChanged();
    }



    /*****************************
     * 功能:是否需要刷新数据
     * 参数：[]
     * 返回值：boolean
     *****************************/
    public boolean isNeedRefresh() {
        // Reads the name as currently displayed; for example, a logged-in user with no username
        // shows "----" after refreshHeader, so this returns true.
        String s = mHeadViewHolder.mtv_main_header_name.getText().toString();
        if (s.contains("登录/注册")||s.equals("----")) {
            return true;
        }
        return false;
    }

    /*****************************
     * 功能:获取资源
     * 参数：[]
     * 返回值：Resources
     *****************************/
    private Resources getResources() {
        // Resources come from the constructor's context and are used for strings and colours in
        // both getView and refreshContent.
        return mResources;
    }

    /**
     * Replaces any earlier listener; in this adapter it receives only avatar taps from the header.
     */
    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class HeadViewHolder {
        private ImageView migv_main_header_headerimg;
        private TextView mtv_main_header_name;
        //可用余额
        private TextView mtv_mine_main_header_maymoney;
        //待收本息
        private TextView mtv_mine_main_header_total_net_income;
    }
}
