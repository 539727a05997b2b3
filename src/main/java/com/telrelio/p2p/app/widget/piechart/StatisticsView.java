/*
 * Shows one of two data sets in a pie chart, with two text lines giving the selected slice's
 * percentage and amount. Each set is a slice-size array in percent, a total, a caption and an
 * array of per-slice label prefixes. Tapping the chart's trigger swaps sets, and click_times
 * records which one is shown. Each slice selection is stored in the Last* fields and rendered by
 * reFreshData. Only the constructors that take data inflate the layout; the attribute constructor
 * leaves the view without a child and its context unset.
 */
package com.telrelio.p2p.app.widget.piechart;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.telrelio.p2p.app.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 饼图统计视图
 *
 */
public class StatisticsView extends ViewGroup {
    private Context context;
    private View view;
    private TextView textInfo,textInfo1;
    private String[] colors = new String[] { "#ffcf8a", "#45c01a","#00eeee", "#fffd79" };
    private String[] colors1 = new String[] { "#ffcf8a", "#45c01a","#00eeee", "#fffd79" };

    private float animSpeed = 7f;
    private String default_color_bg = "#9a9a9a";
    private String circle_color_bg = "#ffffff";
    private double[] items,items1;

    private double total,total1;
    private String totalText,totalText1;
    private String[] type,type3,type2;
    private PieChartView pieChart;
    private int click_flag;
    private double LastSize;
    private float LastRotateTime;
    private int LastPosition;
    private boolean LastIsFreePart;
    /**
     * 0 while the first set is shown and 1 while the second is; both listener methods read it to
     * choose the labels and total.
     */
    private int click_times=0;
    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public StatisticsView(Context context,double[] items, double total,String totalText,String[] type2,
                          int click_flag) {
        super(context);
        this.context = context;
        this.type2 = type2;
        this.items = items;
        this.total = total;
        this.totalText = totalText;
        this.click_flag=click_flag;
        initView();
    }

    public StatisticsView(Context context,double[] items, double total,String totalText,String[] type2,
             double[] items1, double total1,String totalText1,String[] type3,int click_flag) {
        super(context);
        this.context =context;
        this.type2 = type2;
        this.items = items;
        this.total = total;
        this.totalText = totalText;
        this.type3 = type3;
        this.items1= items1;
        this.total1 = total1;
        this.totalText1 = totalText1;
        this.click_flag=click_flag;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent, so addView gives the child default layout
        // params; initPieChart must run after this because the chart and texts are found inside
        // the inflated view.
        view = LayoutInflater.from(context).inflate(R.layout.statistics_layout,null);
        initPieChart();

        addView(view);
    }

    private void initPieChart() {
        textInfo = (TextView)view.findViewById(R.id.text_item_info);
        textInfo1 = (TextView)view.findViewById(R.id.text_item_info1);
        pieChart = (PieChartView) view.findViewById(R.id.parbar_view);
        setType(type2);
        setinitPieChart(total,totalText);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The radius comes from the screen width: 1080 px gives 1080 / 2.4 = 450.
        pieChart.setRaduis((int) ((dm.widthPixels)/2.4));
        pieChart.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {
            @Override
            public void onTriggerClicked() {
                LastIsFreePart = false;
                LastPosition = 0;
                if(click_times==0){
                    click_times = 1;
                    setType(type3);
                    setinitPieChart(total1,totalText1);
                    pieChart.setItemsSizes(items1);
                    pieChart.setItemsColors(colors1);
                    // After a switch the text shows slice 0 of the new set, or 0 for a set with no
                    // slices (a zero total). The fade uses the last selection's time, which is 0
                    // before any selection.
                    reFreshData(LastIsFreePart, items1.length == 0 ? 0 : items1[0], LastPosition,LastRotateTime,type3,total1);
                }else{
                    click_times = 0;
                    setType(type2);
                    setinitPieChart(total,totalText);
                    pieChart.setItemsSizes(items);
                    pieChart.setItemsColors(colors);
                    reFreshData(LastIsFreePart,items.length == 0 ? 0 : items[0],LastPosition,LastRotateTime,type2,total);
                }
                freshView();
            }
            @Override
            public void onPieChartItemSelected(PieChartView pCView, int pIndex, String pColorRgb, double pSizeValues, float pAvgAngle, boolean pIsSelected, float pAnimSpdTime) {
                LastIsFreePart = pIsSelected;
                LastPosition = pIndex;
                LastRotateTime = pAnimSpdTime;
                LastSize = pSizeValues;
                // The labels and total follow the set now shown, while the size and index come
                // from the chart's callback.
                if(click_times==0){
                    reFreshData(LastIsFreePart, LastSize, LastPosition,LastRotateTime,type2,total);
                }else{
                    reFreshData(LastIsFreePart, LastSize, LastPosition,LastRotateTime,type3,total1);
                }
            }
        });
        pieChart.setShowItem(0,true,true);
    }

    /**
     * A zero total gives the grey background, turns rotation and animation off and sets both texts
     * to zero; otherwise animation runs at animSpeed with colors. Sizes always come from items,
     * the first set, so the trigger handler loads the second set's sizes right after calling this.
     * The chart total is fixed at 100, as the slice sizes are percentages, while the actual total
     * is passed rounded to two places.
     */
    private void setinitPieChart(double total0,String totalText0) {
        if(total0==0){//总计为0，就加载默认
            pieChart.setDefault_color_bg(default_color_bg);
            pieChart.setAnimEnabled(false);
            pieChart.setRotateSpeed(0);
            pieChart.setItemsSizes(items);
            textInfo.setVisibility(View.VISIBLE);
            textInfo1.setVisibility(VISIBLE);
            textInfo.setText("0.00%");
            textInfo1.setText(Html.fromHtml("0.00元"));
        }else{//总计不为0
            pieChart.setAnimEnabled(true);
            pieChart.setItemsColors(colors);
            pieChart.setRotateSpeed(animSpeed);
            pieChart.setItemsSizes(items);
        }
        if(total0==0) {
            pieChart.setShowInfo(Html.fromHtml("<font size='3' color='#666666'>" + totalText0 + "</font>" +
                    "<br><br><font size='4' color='#333333' style='font-weight:bold'>0.00元</font>"));
        }else{
            // The centre caption is the given text above the amount in two decimals, e.g. a total
            // of 1234.5 shows "1234.50元".
            pieChart.setShowInfo(Html.fromHtml("<font size='3' color='#666666'>" + totalText0 + "</font>" +
                    "<br><br><font size='4' color='#333333' style='font-weight:bold'>" +
                    new DecimalFormat("0.00").format(total0) + "元</font>"));
        }
        pieChart.setTotal(100);
        pieChart.setClick_flag(click_flag);
        pieChart.setActualTotal(parseDouble(total0));
        pieChart.setCircle_color_bg(circle_color_bg);
    }
    /**
     * Rounds half up to two places using the exact binary value of the double, e.g. 3.14159 gives
     * 3.14 and 0.125 gives 0.13.
     */
    public double parseDouble(double total){
        return new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * size is a percent and is shown rounded to two places, so 33.336 gives "33.34%". The amount
     * is total_money0 × size / 100, rounded half up, so total 250 with size 40 shows the label at
     * position followed by "100.00元". Any exception, such as a position beyond the label array,
     * leaves "0.00%" and "0.00元" instead.
     */
    public void reFreshData(boolean isFreePart, double size, int position, float rotateTime,String[] type_money0,double total_money0) {
        try {
            textInfo.setTextColor(this.getResources().getColor(R.color.screening_textbackground));
            textInfo1.setTextColor(this.getResources().getColor(R.color.screening_textbackground));
            if(0==0) {
                float percent = (float) (Math.round(size * 100)) / 100;
                textInfo.setText(new DecimalFormat("0.00").format(percent) + "%");
                double money1 = ((total_money0) * size) / 100;
                double money = new BigDecimal(money1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if(money==0) {
                    textInfo1.setText(Html.fromHtml(type_money0[position] +
                            new DecimalFormat("0.00").format(money) + "元"));
                }else {
                    textInfo1.setText(Html.fromHtml(type_money0[position] +
                            new DecimalFormat("0.00").format(money) + "元"));
                }
            }
            textInfo.setVisibility(View.VISIBLE);
            textInfo1.setVisibility(VISIBLE);
            // Fades both texts from 10% to full opacity over three times the rotation time, e.g.
            // 100 ms gives 300 ms; one Animation instance drives both.
            Animation myAnimation_Alpha=new AlphaAnimation(0.1f, 1.0f);
            myAnimation_Alpha.setDuration((int)(3*rotateTime));
            textInfo.startAnimation(myAnimation_Alpha);
            textInfo1.startAnimation(myAnimation_Alpha);
        } catch (Exception e) {
            textInfo.setText("0.00%");
            textInfo1.setText(Html.fromHtml("0.00元"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the single inflated child is positioned, and it fills this view; a view built from
        // a layout file has no child. A child's bounds are relative to this view.
        View v = getChildAt(0);
        if (v != null) {
            v.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full spec sizes whatever their mode, then measures each child from its layout
        // params: a positive size is exact, MATCH_PARENT is exactly this view's size and
        // WRAP_CONTENT is at most that size. Any other value leaves a zero spec.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measureWidth, measureHeigth);

        for(int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int widthSpec = 0;
            int heigthSpec = 0;
            LayoutParams params = v.getLayoutParams();
            if(params.width > 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            } else if(params.width == LayoutParams.MATCH_PARENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
            } else if(params.width == LayoutParams.WRAP_CONTENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST);
            }
            if(params.height > 0) {
                heigthSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else if(params.height == LayoutParams.MATCH_PARENT) {
                heigthSpec = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.EXACTLY);
            } else if(params.height == LayoutParams.WRAP_CONTENT) {
                heigthSpec = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.AT_MOST);
            }
            v.measure(widthSpec, heigthSpec);
        }
    }

    public double getTotal() {
        return total;
    }

    /**
     * Calls setShowItem for index 0 again after a set switch, then redraws both the chart and this
     * view.
     */
    public void freshView() {
        pieChart.setShowItem(0,true,true);
        pieChart.invalidate();
        invalidate();
    }

    /**
     * Returns the label array of the set chosen last; reFreshData is given type2 or type3 directly
     * and does not read this field.
     */
    public String[] getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type;
    }
}
