/*
 * Backs a plain ListView of account transaction records. resetDatas and
 * setTransactionRecordsBeansList replace the list and addDatas appends a page to it; each calls
 * notifyDataSetChanged so the ListView re-reads getCount and rebinds rows through getView. getView
 * fills four text views per row: the operation type, the time, the amount changed and the balance
 * after the change.
 */
package com.telrelio.p2p.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.TransactionRecordsListBean;
import com.telrelio.p2p.app.util.StringUtils;

import java.util.List;

public class TransactionRecordsAdapter extends BaseAdapter {

    private List<TransactionRecordsListBean> mTransactionRecordsListBean;

    public void resetDatas(List<TransactionRecordsListBean> listDatas) {
        this.mTransactionRecordsListBean = listDatas;
        notifyDataSetChanged();
    }

    //添加
    public void addDatas(List<TransactionRecordsListBean> listDatas) {
        // The first page adopts the caller's list object, and later pages are appended into that
        // same object in place.
        if (mTransactionRecordsListBean == null) {
            mTransactionRecordsListBean = listDatas;
        } else {
            mTransactionRecordsListBean.addAll(listDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position before data
        // arrives.
        return mTransactionRecordsListBean != null ? mTransactionRecordsListBean.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so callers must use positions below getCount.
        return mTransactionRecordsListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views are looked up once per inflated row and cached in a ViewHolder tag, and a recycled
        // row reuses its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_transaction_records_list_item, null);
            vh = new ViewHolder();
            vh.mtv_transaction_records_listitem_headertitle = (TextView) convertView.findViewById(R.id.mtv_transaction_records_listitem_headertitle);
            vh.mtv_transaction_records_listitem_tender_date = (TextView) convertView.findViewById(R.id.mtv_transaction_records_listitem_tender_date);
            vh.mtv_transaction_records_listitem_amount_of_capital_movements = (TextView) convertView.findViewById(R.id.mtv_transaction_records_listitem_amount_of_capital_movements);
            vh.mtv_transaction_records_listitem_available_balance = (TextView) convertView.findViewById(R.id.mtv_transaction_records_listitem_available_balance);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TransactionRecordsListBean mTransactionRecordsListBeans = mTransactionRecordsListBean.get(position);
        //操作类型
        String type_name = mTransactionRecordsListBeans.getAccount_type_name();
        // Every field is set on both branches, to blank when the value is null or empty, so a
        // recycled row never keeps text from the record it showed before.
        if (type_name != null && !StringUtils.isEmpty(type_name)) {
            vh.mtv_transaction_records_listitem_headertitle.setText(type_name);
        } else {
            vh.mtv_transaction_records_listitem_headertitle.setText("");
        }
        //时间
        String addtime = mTransactionRecordsListBeans.getAddtime();
        if (addtime != null && !StringUtils.isEmpty(addtime)) {
            vh.mtv_transaction_records_listitem_tender_date.setText(addtime);
        } else {
            vh.mtv_transaction_records_listitem_tender_date.setText("");
        }
        //操作的金额
        String balance_change = mTransactionRecordsListBeans.getBalance_change();
        if (balance_change != null && !StringUtils.isEmpty(balance_change)) {
            // The change amount and the balance are shown as given, with no unit or sign added.
            vh.mtv_transaction_records_listitem_amount_of_capital_movements.setText(balance_change);
        } else {
            vh.mtv_transaction_records_listitem_amount_of_capital_movements.setText("");
        }

        //余额
        String balance = mTransactionRecordsListBeans.getBalance();
        if (balance != null && !StringUtils.isEmpty(balance)) {
            vh.mtv_transaction_records_listitem_available_balance.setText(balance);
        } else {
            vh.mtv_transaction_records_listitem_available_balance.setText("");
        }
        return convertView;
    }

    public List<TransactionRecordsListBean> getTransactionRecordsBeansList() {
        // Returns the adapter's own list, so changes made through it take effect on the list after
        // the next notifyDataSetChanged.
        return mTransactionRecordsListBean;
    }

    public void setTransactionRecordsBeansList(List<TransactionRecordsListBean> mTransactionRecordsListBean) {
        this.mTransactionRecordsListBean = mTransactionRecordsListBean;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views of one row.
     */
    class ViewHolder {
        TextView mtv_transaction_records_listitem_headertitle;
        TextView mtv_transaction_records_listitem_tender_date;
        TextView mtv_transaction_records_listitem_amount_of_capital_movements;
        TextView mtv_transaction_records_listitem_available_balance;

    }
}
