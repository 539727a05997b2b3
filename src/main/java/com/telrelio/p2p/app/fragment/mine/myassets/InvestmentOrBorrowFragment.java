/*
 * Shows a user's lending and borrowing amounts as two rings drawn by StatisticsView, and on
 * request as a line chart built by ChartLibrary, both inside the same container. lazyLoad waits
 * until the view exists and is visible, then init injects the views, sizes the container, requests
 * the ring data and attaches the click listener. Each request runs through HttpManagerImpl with a
 * loading dialog keyed by a tag, which is dismissed in onComplete. The success callbacks parse the
 * JSON into fields that successInvestmentOrBorrow with initData, or successInvestOrBorrowZhe,
 * render. The switch icons and the year/month buttons move between the two modes and choose the
 * time_type sent with the line-chart request.
 */
package com.telrelio.p2p.app.fragment.mine.myassets;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.AssetsInvestmentOrBorrowBean;
import com.telrelio.p2p.app.entity.LineChartBean;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.util.ChartLibrary;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.telrelio.p2p.app.widget.piechart.StatisticsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

public class InvestmentOrBorrowFragment extends LazyFragment {


    /**
     * Injected views are filled in by Injector in initView and stay null until then, so listeners
     * and drawing must come after initView.
     */
    @InjectView(R.id.migv_switch_chart)
    private ImageView migv_switch_chart;
    @InjectView(R.id.migv_switch_the_pie_chart)
    private ImageView migv_switch_the_pie_chart;
    @InjectView(R.id.mbtn_line_chart_year)
    private Button mbtn_line_chart_year;
    @InjectView(R.id.mbtn_line_chart_month)
    private Button mbtn_line_chart_month;

    /**
     * Holds either the rings or the line chart; its children are removed before the other kind is
     * added.
     */
    @InjectView(R.id.mrl_line_chart)
    private LinearLayout mrl_line_chart;

    private View mView;

    /**
     * Either "month" or "year", set by the click handler just before getLineChartData reads it; it
     * stays null until a line-chart click.
     */
    private String time_type;

    /**
     * Total lent, and the percentage of it in tender (index 0), being recovered (1) and already
     * received (2).
     */
    private double total;
    private StatisticsView mStatisticsView;

    private double[] assets_total_bingitems = new double[3];
    /**
     * Labels for the nonzero entries of assets_total_bingitems, in the same order, built in
     * initData.
     */
    private String[] types = null;
    private ArrayList<String> mArrayList = new ArrayList<String>();
    private String totalText = "出借总额";

    /**
     * Borrowing counterpart: total borrowed and three percentage slots, whose labels depend on
     * which repayment figure is larger.
     */
    private double total1;
    private double[] assets_total_bingitems1 = new double[3];
    private String[] types1 = null;
    private ArrayList<String> mArrayList1 = new ArrayList<String>();
    private String totalText1 = "借款总额";

    private AssetsInvestmentOrBorrowBean mAssetsInvestmentOrBorrowBean;


    private List<LineChartBean> mLineChartList = new ArrayList<LineChartBean>();
    /**
     * Sent as the "type" parameter on both requests and never changed here.
     */
    private int type = 3;


    /**
     * Line-chart series keyed "num", "invest" and "borrow", rebuilt from each non-empty line-chart
     * response.
     */
    private Map<String, Object> map = null;

    private boolean isFirst = false;

    /**
     * 点击监听
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                // Clears the line chart and fetches the ring data again; initData only adds a
                // view, so the removeAllViews here keeps the two charts from stacking.
                case R.id.migv_switch_the_pie_chart://切换为饼状图
                    migv_switch_the_pie_chart.setVisibility(View.GONE);
                    migv_switch_chart.setVisibility(View.VISIBLE);
                    mbtn_line_chart_year.setVisibility(View.GONE);
                    mbtn_line_chart_month.setVisibility(View.GONE);
                    mrl_line_chart.removeAllViews();
                    getData();
                    break;
                // Entering the line-chart mode always starts with the monthly series and marks the
                // month button as pressed.
                case R.id.migv_switch_chart://切换为折线图
                    time_type = "month";
                    getLineChartData();
                    mbtn_line_chart_year.setVisibility(View.VISIBLE);
                    mbtn_line_chart_month.setVisibility(View.VISIBLE);
                    migv_switch_the_pie_chart.setVisibility(View.VISIBLE);
                    migv_switch_chart.setVisibility(View.GONE);
                    setMbtnLineChartMonthBg();
                    break;
                case R.id.mbtn_line_chart_year://按年
                    time_type = "year";
                    getLineChartData();
                    setMbtnLineChartYearBg();
                    break;
                case R.id.mbtn_line_chart_month://按月
                    time_type = "month";
                    getLineChartData();
                    setMbtnLineChartMonthBg();
                    break;
            }
        }
    };






    //没有数据的圆环显示
    public String[] types_null = {""};


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be assigned before lazyLoad, because init injects views from it.
        mView = inflater.inflate(R.layout.fragment_incomeorspending, container, false);
        isPrepared = true;
        lazyLoad();
        return mView;

    }

    /**
     * 初始化
     */
    private void init() {
        // initView must run first: getData's result and initListener both use the injected fields
        // and the sized container.
        initView();
        getData();
        initListener();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        new Injector(this, mView).injectFragment();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: on a 1080×1920 screen the container becomes 1069 wide (1069.2 truncated) and
        // 1344 high.
        int width = (int) (dm.widthPixels * 0.99);
        int height = (int) (dm.heightPixels * 0.7);
        setWidthHeight(mrl_line_chart, width, height);
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        migv_switch_chart.setOnClickListener(mClickListener);
        migv_switch_the_pie_chart.setOnClickListener(mClickListener);
        mbtn_line_chart_year.setOnClickListener(mClickListener);
        mbtn_line_chart_month.setOnClickListener(mClickListener);
    }


    /**
     * 获得饼状图 的数据
     */
    private void getData() {
        // The same tag is passed to the dialog and to the request, tying the two together.
        String tag = getClass().getName() + "AppAssetsInvestmentOrBorrowBean";
        LoadingUtil.getInstance().showDialog(getActivity(), "请稍候", false, tag);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        HttpManagerImpl httpManagerImpl = new HttpManagerImpl();
        httpManagerImpl.getAppAssetsInvestmentOrBorrowBean(params, new HttpListener(getActivity()) {
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String jsonString, String msg) {
                // If parsing yields null, nothing is drawn; onComplete still dismisses the dialog.
                mAssetsInvestmentOrBorrowBean = JsonHelper.toObject(jsonString, AssetsInvestmentOrBorrowBean.class);
                if (mAssetsInvestmentOrBorrowBean != null) {
                    successInvestmentOrBorrow();
                }
            }
        }, tag);


    }

    /**
     * 初始化饼状图 的数据
     */
    protected void successInvestmentOrBorrow() {
        // Example: tender_all 1000, frost_tender 200, await_principal 500, income_principal 300
        // give 20, 50 and 30. A zero total makes all three 0 and no label is added.
        total = StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getTender_all());
        assets_total_bingitems[0] = total == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getFrost_tender()) / total * 100;
        assets_total_bingitems[1] = total == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getAwait_principal()) / total * 100;
        assets_total_bingitems[2] = total == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getIncome_principal()) / total * 100;

        mArrayList.clear();
        // A label is added only for a nonzero share, so the labels line up one-to-one with what
        // trimArray keeps.
        if (assets_total_bingitems[0] != 0) {
            mArrayList.add("投标中金额");
        }
        if (assets_total_bingitems[1] != 0) {
            mArrayList.add("回收中金额");
        }
        if (assets_total_bingitems[2] != 0) {
            mArrayList.add("已收金额");
        }

        // Example: borrow_all 1000 and total_borrow_yes 100 put 10 in slot 0 with its label.
        total1 = StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBorrow_all());
        assets_total_bingitems1[0] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getTotal_borrow_yes()) / total1 * 100;
        mArrayList1.clear();
        if (assets_total_bingitems1[0] != 0) {
            mArrayList1.add("借款中金额");
        }
        // The smaller of bs_repayment and bs_has_interest goes into slot 1 and the larger into
        // slot 2, and the labels follow. Example with borrow_all 1000: bs_has_interest 600 and
        // bs_repayment 300 give 60 > 30, so slot 1 is 30 and slot 2 is 60. Equal values take the
        // else branch.
        if ((StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBs_has_interest()) / total1 * 100) > (StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBs_repayment()) / total1 * 100)) {
            //bs_has_interest 大于bs_repayment
            assets_total_bingitems1[1] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBs_repayment()) / total1 * 100;
            assets_total_bingitems1[2] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBs_has_interest()) / total1 * 100;

            if (assets_total_bingitems1[1] != 0) {
                mArrayList1.add("还款中金额");
            }
            if (assets_total_bingitems1[2] != 0) {
                mArrayList1.add("已还金额");
            }
        } else {
            assets_total_bingitems1[1] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBs_has_interest()) / total1 * 100;
            assets_total_bingitems1[2] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsInvestmentOrBorrowBean.getBs_repayment()) / total1 * 100;
            if (assets_total_bingitems1[1] != 0) {
                mArrayList1.add("已还金额");
            }
            if (assets_total_bingitems1[2] != 0) {
                mArrayList1.add("还款中金额");
            }
        }
        initData();
    }


    private void initData() {
        // When the total is zero, the shares above are all zero, so a single empty label is used
        // for the empty ring instead of the collected labels.
        if (total == 0) {
            types = types_null;
        } else {
            // Copies the collected labels in insertion order, matching the order of the nonzero
            // shares.
            types = new String[mArrayList.size()];
            for (int i = 0; i < mArrayList.size(); i++) {
                types[i] = mArrayList.get(i);
            }
        }
        if (total1 == 0) {
            types1 = types_null;
        } else {
            types1 = new String[mArrayList1.size()];
            for (int i = 0; i < mArrayList1.size(); i++) {
                types1[i] = mArrayList1.get(i);
            }
        }
        // The response may arrive after the fragment has left its activity; in that case nothing
        // is added.
        if (getActivity() != null) {
            // trimArray removes zero shares so the value count matches the label count. When a
            // total is 0 the trimmed array is empty and the label array holds one empty label.
            mStatisticsView = new StatisticsView(getActivity(), trimArray(assets_total_bingitems), total, totalText,
                    types, trimArray(assets_total_bingitems1), total1, totalText1, types1, 1);
            mrl_line_chart.addView(mStatisticsView);
        }
    }


    /**
     * 点击按年，设置按年的背景
     */
    private void setMbtnLineChartYearBg() {
        // Marks year as pressed and month as normal; setMbtnLineChartMonthBg is its mirror, so
        // exactly one button looks selected.
        mbtn_line_chart_year.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_pressed_bg);
        mbtn_line_chart_year.setTextColor(getResources().getColor(R.color.screening_textbackground));
        mbtn_line_chart_month.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_mormal_bg);
        mbtn_line_chart_month.setTextColor(getResources().getColor(R.color.screening_texttitlecolor));
    }

    /**
     * 点击按月，设置按月的背景
     */
    private void setMbtnLineChartMonthBg() {
        mbtn_line_chart_year.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_mormal_bg);
        mbtn_line_chart_year.setTextColor(getResources().getColor(R.color.screening_texttitlecolor));
        mbtn_line_chart_month.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_pressed_bg);
        mbtn_line_chart_month.setTextColor(getResources().getColor(R.color.screening_textbackground));
    }

    /**
     * 获得折线图数据
     */
    private void getLineChartData() {
        // Uses a tag separate from the ring request's, so the two dialogs and requests are keyed
        // apart.
        String tag = getClass().getName() + "AppLineChartListInvest";
        LoadingUtil.getInstance().showDialog(getActivity(), "请稍候", false, tag);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("time_type", time_type);
        HttpManagerImpl httpManagerImpl = new HttpManagerImpl();
        httpManagerImpl.getAppLineChartList(params, new HttpListener(getActivity()) {
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String jsonString, String msg) {
                // The old list is cleared and then replaced by the newly parsed one; only a
                // non-empty result is drawn.
                if (mLineChartList != null && mLineChartList.size() > 0) {
                    mLineChartList.clear();
                }
                mLineChartList = JsonHelper.toArray(jsonString, LineChartBean.class);
                if (mLineChartList != null && mLineChartList.size() != 0) {
                    successInvestOrBorrowZhe();
                }
            }
        }, tag);


    }


    /**
     * 折线图数据
     */
    protected void successInvestOrBorrowZhe() {
        if (mLineChartList != null && mLineChartList.size() != 0) {
            List<LineChartBean> mInvestList = new ArrayList<LineChartBean>();
            List<LineChartBean> mBorrowList = new ArrayList<LineChartBean>();
            List<Integer> mNumList = new ArrayList<Integer>();
            for (int i = 0; i < mLineChartList.size(); i++) {
                // Each row's num is parsed as an int, so a non-numeric value throws
                // NumberFormatException here.
                mNumList.add(Integer.parseInt(mLineChartList.get(i).getNum()));
                // One new bean receives both the invest and borrow values and is added to both
                // lists, so both lists hold the same objects.
                LineChartBean mLineChartBean = new LineChartBean();
                mLineChartBean.setInvest(mLineChartList.get(i).getInvest());
                mInvestList.add(mLineChartBean);
                mLineChartBean.setBorrow(mLineChartList.get(i).getBorrow());
                mBorrowList.add(mLineChartBean);
            }
            map = new HashMap<String, Object>();
            map.put("num", mNumList);
            map.put("invest", mInvestList);
            map.put("borrow", mBorrowList);
        }
        // Removes whatever the container holds, rings or an earlier line chart, before the new
        // chart fills it.
        mrl_line_chart.removeAllViews();
        GraphicalView gViewLineChart = ChartLibrary.getInvestOrBorrowLineChart(getActivity(), map);
        mrl_line_chart.addView(gViewLineChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Shows the year/month buttons again once a chart has been drawn.
        mbtn_line_chart_year.setVisibility(View.VISIBLE);
        mbtn_line_chart_month.setVisibility(View.VISIBLE);
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void lazyLoad() {
        // Loads only once, and only after onCreateView has set isPrepared and the fragment is
        // visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // doInBackground does no work and returns true, so init runs on the main thread in
        // onPostExecute, after the current callback returns, and mHasLoadedOnce is set first.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                if (isSuccess) {
                    mHasLoadedOnce = true;
                    init();
                } else {
                    mHasLoadedOnce = false;
                }
            }
        }.execute();

    }




    /**
     * 给view设置宽高
     *
     * @param v
     * @param width
     * @param height
     */
    public void setWidthHeight(View v, int width, int height) {
        // Changes the view's existing layout params and sets them again so the new size takes
        // effect; the view must already have params from its layout.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }


    /**
     * Returns the nonzero values in their original order, e.g. {20, 0, 30} becomes {20, 30}; an
     * all-zero or empty input gives an empty array.
     */
    public double[] trimArray(double[] oldArr) {
        double[] tempArr = new double[oldArr.length];
        int index = 0;
        //遍历出非零数字存入temp[]
        for (int i = 0; i < oldArr.length; i++) {
            if (oldArr[i] != 0) {
                tempArr[index++] = oldArr[i];
            }
        }
        //新建newArr将非零数组中的元素拷贝newArr
        double[] newArr = new double[index];
        for (int i = 0; i < index; i++) {
            newArr[i] = tempArr[i];
        }
        return newArr;
    }


}
