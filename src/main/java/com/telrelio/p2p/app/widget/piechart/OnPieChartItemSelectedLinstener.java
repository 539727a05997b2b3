package com.telrelio.p2p.app.widget.piechart;

/**
 * StatisticsView uses item selection to refresh the percent and amount text, and uses the trigger
 * click to switch between its two data sets.
 */
public interface OnPieChartItemSelectedLinstener {
    /**
     * 处理饼图item点击选中时的状态
     *
     * @param pCView       饼图view
     * @param pIndex       点击的item索引
     * @param pColorRgb    点击的item颜色rgb
     * @param pSizeValues  点击的item占分比数字
     * @param pAvgAngle    相当于一个角度定义
     * @param pIsSelected  点击的item是否选中
     * @param pAnimSpdTime 动画时间，单位毫秒
     */
    void onPieChartItemSelected(PieChartView pCView, int pIndex,
                                String pColorRgb, double pSizeValues, float pAvgAngle,
                                boolean pIsSelected, float pAnimSpdTime);
    /**
     * 点击图设置
     *
     */
    public void onTriggerClicked();
}
