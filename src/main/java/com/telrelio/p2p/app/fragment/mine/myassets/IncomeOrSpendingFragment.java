/*
 * Shows a user's income and spending breakdown as a pie view, and on request as a month or year
 * line chart. lazyLoad calls init once the fragment is prepared and visible. init injects views,
 * sizes the chart area, requests the breakdown and registers clicks. A successful breakdown
 * response becomes percentage shares and name arrays that are handed to a StatisticsView placed in
 * mrl_line_chart. Clicks swap that container between the pie view and an achartengine line chart
 * built from a second request, and both requests send the shared type and time_type state.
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
import com.telrelio.p2p.app.entity.AssetsIncomeOrSpendingBean;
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
import com.telrelio.p2p.app.widget.piechart.StatisticsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

/**
 * 收入或支出
 */

public class IncomeOrSpendingFragment extends LazyFragment {
    private static final String TAG = IncomeOrSpendingFragment.class.getSimpleName();//指定TAG

    @InjectView(R.id.mbtn_line_chart_year)
    private Button mbtn_line_chart_year;//年
    @InjectView(R.id.mbtn_line_chart_month)
    private Button mbtn_line_chart_month;//月

    @InjectView(R.id.migv_switch_the_pie_chart)
    private ImageView migv_switch_the_pie_chart;//查看饼图
    @InjectView(R.id.mrl_line_chart)
    private LinearLayout mrl_line_chart;//圆形or修线图
    @InjectView(R.id.migv_switch_chart)
    private ImageView migv_switch_chart;//查看线图
    private View mView;

    /**
     * Income shares in percent, one slot per category. The names of the nonzero slots go into
     * mArrayList in the same slot order, so trimmed values and names line up.
     */
    private double[] assets_total_bingitems = new double[4];//其他、出借奖励、红包、已收利息
    private String[] types = null;//饼状图的--名称
    private ArrayList<String> mArrayList = new ArrayList<String>();//存放饼状名称
    private double total;//饼状图的--总额


    /**
     * Spending shares in percent, with three slots filled in the same way as the income slots and
     * named through mArrayList1.
     */
    private double[] assets_total_bingitems1 = new double[3];//其他、服务费，已付利息
    private String[] types1 = null;//饼状图的--名称
    private ArrayList<String> mArrayList1 = new ArrayList<String>();//存放饼状名称
    private double total1;//饼状图的--总额

    private StatisticsView mStatisticsView;//饼图
    private String totalText = "收入总额";//收入饼图中间title
    private String totalText1 = "支出总额";//支出饼图中间title

    /**
     * Holds the most recent parsed breakdown response. successIncomeOrSpending reads it, and a
     * null parse never reaches that method.
     */
    private AssetsIncomeOrSpendingBean mAssetsIncomeOrSpendingBean = null;
    private List<LineChartBean> mLineChartList = new ArrayList<>();
    /**
     * Is assigned nowhere in the shown code, so both requests always send type=1.
     */
    private int type=1;//收入or支出的类型
    private String time_type;//判断查询的类型：month:月；year:年；
    /**
     * Built by successIncomeOrSpendingZhe with the keys "num", "income" and "outcome", then passed
     * as a whole to ChartLibrary.
     */
    private Map<String, Object> map = null;

    /**
     * One empty name, used when a total is zero and there are no named slices.
     */
    public String[] types_null = {""};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_incomeorspending, container, false);

        // Must be set before lazyLoad, whose guard otherwise returns without loading anything.
        isPrepared = true;
        lazyLoad();
        return mView;
    }

    /**
     * The order matters: injection must fill mrl_line_chart before it is sized and before any
     * response callback adds a chart to it.
     */
    private void init() {
        initView();
        getData();
        initListener();

    }

    private void initView() {
        // Fills the @InjectView fields from mView, and every later use of those fields depends on
        // this call.
        new Injector(this, mView).injectFragment();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080x1920 screen gives a chart area of 1069 by 1344 pixels, because the
        // int casts truncate 1069.2.
        int width = (int) (dm.widthPixels * 0.99);
        int height = (int) (dm.heightPixels * 0.7);
        setWidthHeight(mrl_line_chart, width, height);//设置图表区域大小


    }

    private void initListener() {
        // These four ids are exactly the cases onClick switches on.
        addOnClick(R.id.migv_switch_chart, R.id.migv_switch_the_pie_chart, R.id.mbtn_line_chart_year, R.id.mbtn_line_chart_month);
    }


    private void getData() {
        // The same tag string is given to the loading dialog and to the request, which pairs them.
        String sign = getClass().getName() + "AppAssetsIncomeOrSpendingBean";
        LoadingUtil.getInstance().showDialog(getActivity(),"请稍候",false,sign);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", ""+type);
        // onComplete dismisses the dialog. onSuccess draws only when the JSON parses to a non-null
        // bean, so a failed parse leaves the container empty.
        new HttpManagerImpl().getAppAssetsIncomeOrSpendingBean(params, new HttpListener(getActivity()){
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(final String json, String message) {
                mAssetsIncomeOrSpendingBean = JsonHelper.toObject(json, AssetsIncomeOrSpendingBean.class);
                if(mAssetsIncomeOrSpendingBean != null){
                    successIncomeOrSpending();
                }


            }
        }, sign);

    }





    /**
     * Turns the raw amounts into percentage arrays and matching name lists for both charts, and
     * then hands off to initData.
     */
    protected void successIncomeOrSpending() {
        total = StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getIncome_all());
        // Each slice is stored as a percentage of the total. For example, 50 of other income out
        // of a total of 400 gives 12.5, and a total of 0 gives 0. The slot order here must match the
        // order in which names are added below.
        assets_total_bingitems[0] = total == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getIncome_other_all()) / total * 100;//其他
        assets_total_bingitems[1] = total == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getIncome_reward()) / total * 100;//出借奖励
        assets_total_bingitems[2] = total == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getRed_envelope()) / total * 100;//红包
        assets_total_bingitems[3] = total == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getIncome_interest()) / total * 100;//已收利息

        // The list is cleared first because each return to the pie view repeats this method, and
        // stale names would otherwise pile up.
        mArrayList.clear();
        if (assets_total_bingitems[0] != 0) {
            mArrayList.add("其它");
        }
        if (assets_total_bingitems[1] != 0) {
            mArrayList.add("出借奖励");
        }
        if (assets_total_bingitems[2] != 0) {
            mArrayList.add("红包");
        }
        if (assets_total_bingitems[3] != 0) {
            mArrayList.add("已回收利息");
        }

        // Spending follows the income pattern, with its own total and three slots.
        total1 = StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getOutcome_all());
        assets_total_bingitems1[0] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getOutcome_other_all()) / total1 * 100;//其他
        assets_total_bingitems1[1] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getService_fee()) / total1 * 100;//服务费
        assets_total_bingitems1[2] = total1 == 0 ? 0 : StringUtils.toDouble(mAssetsIncomeOrSpendingBean.getLose_interest()) / total1 * 100;//已付利息

        mArrayList1.clear();
        if (assets_total_bingitems1[0] != 0) {
            mArrayList1.add("其它");
        }
        if (assets_total_bingitems1[1] != 0) {
            mArrayList1.add("利息服务费");
        }
        if (assets_total_bingitems1[2] != 0) {
            mArrayList1.add("已付利息");
        }

        //初始化饼状图数据
        initData();
    }


    /**
     * Copies the name lists into the arrays that StatisticsView takes.
     */
    private void initData() {
        //收入列表
        if (total == 0) {
            // A zero total makes every share above zero. The name list is then empty, and a single
            // empty name is passed instead.
            types = types_null;
        } else {
            // The copy keeps slot order, which is the same order trimArray keeps for the values.
            types = new String[mArrayList.size()];
            for (int i = 0; i < mArrayList.size(); i++) {
                types[i] = mArrayList.get(i);
            }
        }


        //支出列表
        if (total1 == 0) {
            // The spending chart also falls back to the single empty name when its total is zero.
            types1 = types_null;
        } else {
            types1 = new String[mArrayList1.size()];
            for (int i = 0; i < mArrayList1.size(); i++) {
                types1[i] = mArrayList1.get(i);
            }
        }

        // getActivity returns null once the fragment is detached, for example when the response
        // arrives after the user has left, and drawing is then skipped.
        if (getActivity() != null) {
            // trimArray drops zero slots so values pair one-to-one with names. For example, income
            // shares {0, 25, 0, 75} become {25, 75}, paired with the names 出借奖励 and 已回收利息. When a
            // total is zero, the trimmed array is empty while the names array holds one empty
            // string.
            mStatisticsView = new StatisticsView(getActivity(), trimArray(assets_total_bingitems), total, totalText, types, trimArray(assets_total_bingitems1), total1, totalText1, types1, 1);
            // addView appends rather than replaces, so any caller that redraws must clear the
            // container first, as the pie-chart click does.
            mrl_line_chart.addView(mStatisticsView);
        }


    }


    @Override
    public void onClick(View v) {
        // Each branch both changes which controls are visible and, except for the pie branch, sets
        // time_type before fetching, since getLineChartData sends the current value.
        switch (v.getId()) {
            case R.id.migv_switch_chart://跳转查看线图页面
                // Opening the line chart always starts with monthly data and the month button
                // highlighted.
                time_type = "month";
                getLineChartData();
                mbtn_line_chart_year.setVisibility(View.VISIBLE);
                mbtn_line_chart_month.setVisibility(View.VISIBLE);
                migv_switch_the_pie_chart.setVisibility(View.VISIBLE);
                migv_switch_chart.setVisibility(View.GONE);
                setMbtnLineChartMonthBg();

                break;
            case R.id.migv_switch_the_pie_chart://跳转查看饼图页面
                migv_switch_the_pie_chart.setVisibility(View.GONE);
                migv_switch_chart.setVisibility(View.VISIBLE);
                mbtn_line_chart_year.setVisibility(View.GONE);
                mbtn_line_chart_month.setVisibility(View.GONE);

                // The clear must come before getData, because initData adds a new StatisticsView
                // on top of whatever is present.
                mrl_line_chart.removeAllViews();//清空所有view
                getData();
                break;
            case R.id.mbtn_line_chart_year:

                time_type = "year";
                getLineChartData();

                setMbtnLineChartYearBg();
                break;
            case R.id.mbtn_line_chart_month:
                time_type = "month";
                getLineChartData();
                setMbtnLineChartMonthBg();
                break;
            default:
                break;
        }
    }

    /**
     * Marks year as the selected button and month as unselected. setMbtnLineChartMonthBg is its
     * exact mirror.
     */
    private void setMbtnLineChartYearBg() {
        mbtn_line_chart_year.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_pressed_bg);
        mbtn_line_chart_year.setTextColor(getResources().getColor(R.color.screening_textbackground));
        mbtn_line_chart_month.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_mormal_bg);
        mbtn_line_chart_month.setTextColor(getResources().getColor(R.color.screening_texttitlecolor));
    }

    private void setMbtnLineChartMonthBg() {
        mbtn_line_chart_year.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_mormal_bg);
        mbtn_line_chart_year.setTextColor(getResources().getColor(R.color.screening_texttitlecolor));
        mbtn_line_chart_month.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_pressed_bg);
        mbtn_line_chart_month.setTextColor(getResources().getColor(R.color.screening_textbackground));
    }

    /**
     * Requests line-chart rows for the current type and time_type, and redraws only when rows come
     * back.
     */
    private void getLineChartData() {
        String sign = getClass().getName() + "AppLineChartList";
        LoadingUtil.getInstance().showDialog(getActivity(),"请稍候",false,sign);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", ""+type);
        params.put("time_type", time_type);
        new HttpManagerImpl().getAppLineChartList(params, new HttpListener(getActivity()){
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(final String json, String message) {
                if(mLineChartList != null && mLineChartList.size()>0){
                    mLineChartList.clear();
                }
                // The field is replaced by the parse result, which may be null. The guard below
                // then skips drawing and leaves the previous chart on screen.
                mLineChartList = JsonHelper.toArray(json, LineChartBean.class);

                if (mLineChartList != null&&mLineChartList.size()!=0) {
                    successIncomeOrSpendingZhe();
                }
            }
        }, sign);
    }

    protected void successIncomeOrSpendingZhe() {
        // Splits the rows into point lists for the chart.
        if (mLineChartList != null && mLineChartList.size() != 0) {
            List<LineChartBean> mIncomeList = new ArrayList<>();
            List<LineChartBean> mOutcomeList = new ArrayList<>();
            List<Integer> mNumList = new ArrayList<>();
            LineChartBean mLineChartBean = null;
            for (int i = 0; i < mLineChartList.size(); i++) {
                // num must parse as an integer, and a non-numeric value throws
                // NumberFormatException here.
                mNumList.add(Integer.parseInt(mLineChartList.get(i).getNum()));
                // One new bean per row carries both income and outcome and goes into both lists,
                // so the two lists hold the same objects.
                mLineChartBean = new LineChartBean();
                mLineChartBean.setIncome(mLineChartList.get(i).getIncome());
                mIncomeList.add(mLineChartBean);
                mLineChartBean.setOutcome(mLineChartList.get(i).getOutcome());
                mOutcomeList.add(mLineChartBean);
            }

            map = new HashMap<>();
            map.put("num", mNumList);
            map.put("income", mIncomeList);
            map.put("outcome", mOutcomeList);
        }
        // Clears whatever the container holds, either the pie view or the previous line chart, so
        // exactly one chart is shown.
        mrl_line_chart.removeAllViews();//清空所有view
        //获得曲线图视图
        GraphicalView gViewLineChart = ChartLibrary.getIncomeOrOutcomeLineChart(getActivity(), map);
        mrl_line_chart.addView(gViewLineChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mbtn_line_chart_year.setVisibility(View.VISIBLE);
        mbtn_line_chart_month.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void lazyLoad() {
        // Loading happens at most once per instance, and only after onCreateView has run and the
        // fragment is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {

            return;
        }
        // doInBackground always returns true, so onPostExecute always sets mHasLoadedOnce and runs
        // init on the main thread after the current call returns.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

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
     * The view must already carry LayoutParams, as views inflated with a parent do. If
     * getLayoutParams returns null, this throws.
     */
    public void setWidthHeight(View v, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    /**
     * Returns a new array holding only the nonzero values, in their original order. For example,
     * {12.5, 0, 0, 87.5} fills tempArr as {12.5, 87.5, 0, 0} with index 2, giving {12.5, 87.5}. An
     * all-zero input gives a zero-length array.
     */
    public double[] trimArray(double[] oldArr) {
        int index = 0;//去除0值后数组应该有的长度
        double[] tempArr = new double[oldArr.length];
        for (int i = 0; i < oldArr.length; i++) {//将非0数据提取出来
            if (oldArr[i] != 0) {
                tempArr[index] = oldArr[i];
                index++;
            }
        }
        double[] newArr = new double[index];//去除了0值的数组
        for (int i = 0; i < index; i++) {
            newArr[i] = tempArr[i];
        }
        return newArr;
    }

}
