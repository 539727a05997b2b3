/*
 * A generic list adapter that keeps one list of items and asks the list widget to redraw whenever
 * that list is replaced, appended to or cleared. Row views are recycled: getView asks the subclass
 * to build a holder through onCreateViewHolder only when no old view is passed in, and stores that
 * holder in the view's tag. Every call, new or recycled, then ends in onBindViewHolder with the
 * item at that position.
 */
package com.telrelio.p2p.app.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrelio.p2p.app.util.annotation.Injector;

import java.util.List;

public abstract class BaseAbsAdapter<T> extends BaseAdapter {

	protected List<T> datas;

	public BaseAbsAdapter() {
		super();
	}

	/**
	 * 设置或者替换源数据
	 * 
	 * @param datas SourceBean的List对象
	 */
	public void resetDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * 动态追加数据到原数据中
	 * 
	 * @param source SourceBean的List对象
	 */
	public void addDatas(List<T> source) {
		if (datas == null) {
			// With no list held yet, the caller's list object itself is kept, so later appends add
			// into that same list.
			datas = source;
		} else {
			this.datas.addAll(source);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空adapter
	 */
	public final void clearDatas() {
		if (datas != null) {
			datas.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 根据对象的实现,不重写默认返回0,因为0可能影响到以后的业务逻辑,大多数情况是根据你的每个Item对象的特点从而生成一个int值,不可再次重复
	 */
	public long getItemId(int position) {
		return 0;
	}

	public final int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public final T getItem(int position) {
		// Unlike getCount there is no null check, so this needs datas to be set first.
		return datas.get(position);
	}

	/**
	 * 自定义ViewHolder的思路,就没有考虑到根节点一样的Item或者类似的ViewType下的Item,目前尚未实现类似ListView复杂的Adapter
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = onCreateViewHolder(parent);
			convertView = holder.convertView;
			convertView.setTag(holder);
		} else {
			// A recycled view still carries the holder tagged on it when it was first created, so
			// the views are not looked up again.
			holder = (ViewHolder) convertView.getTag();
		}
		onBindViewHolder(position, holder, getItem(position));
		return convertView;
	}

	/*
	 * This method will create ViewHolder
	 */
	public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

	/*
	 * This method will bindData to your view whick specified in ViewHolder
	 */
	public abstract void onBindViewHolder(int position, ViewHolder holder,
			T bean);

	/**
	 * ViewHolder的实现为了防止每次都写一次内部类ViewHolder,依靠ViewHolder将多次重复的工作摒弃,其中可以把findViewById转移到ViewHolder
	 */
	public class ViewHolder {
		View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
			new Injector().inject(this, convertView);
		}

		protected <T extends View> T generateFindViewById(int id) {
			return convertView.findViewById(id);
		}
	}

}
