/*
 * Builds a two-line AChartEngine line chart for the asset page. Each public method picks two map
 * keys and their series titles. getLineChart adds one series and its colored renderer per key in a
 * fixed order, so renderer index i matches dataset series i. Each point's y value is read from a
 * LineChartBean field chosen by the key, then parsed to a double.
 */
package com.telrelio.p2p.app.util;

import android.content.Context;

import com.telrelio.p2p.app.entity.LineChartBean;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;
import java.util.Map;

/**
 * 资产页的折线图。map里"num"是横坐标(List&lt;Integer&gt;)，另两个键各是一条线的List&lt;LineChartBean&gt;；
 * map为null时画空图。
 */
public class ChartLibrary {

    /**
     * Opaque ARGB colors. The first line is drawn in orange and the second in green.
     */
    private static final int COLOR_FIRST = 0xFFFF7F00;
    private static final int COLOR_SECOND = 0xFF45C01A;

    /** 出借/借款折线图 */
    public static GraphicalView getInvestOrBorrowLineChart(Context context, Map<String, Object> map) {
        return getLineChart(context, map, "invest", "出借", "borrow", "借款");
    }

    /** 待收/待还折线图 */
    public static GraphicalView getRecoverOrRepayLineChart(Context context, Map<String, Object> map) {
        return getLineChart(context, map, "recover", "待收", "repay", "待还");
    }

    /** 收入/支出折线图 */
    public static GraphicalView getIncomeOrOutcomeLineChart(Context context, Map<String, Object> map) {
        return getLineChart(context, map, "income", "收入", "outcome", "支出");
    }

    /**
     * The key names must be among those handled by getValue. Otherwise getValue falls back to the
     * outcome field.
     */
    private static GraphicalView getLineChart(Context context, Map<String, Object> map,
                                              String key1, String title1, String key2, String title2) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // The order matters: the first addSeries call uses COLOR_FIRST, and the dataset and
        // renderer lists grow together so their indexes stay aligned.
        addSeries(dataset, renderer, map, key1, title1, COLOR_FIRST);
        addSeries(dataset, renderer, map, key2, title2, COLOR_SECOND);
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }

    @SuppressWarnings("unchecked")
    private static void addSeries(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                                  Map<String, Object> map, String key, String title, int color) {
        XYSeries series = new XYSeries(title);
        // A null map or a missing key still adds an empty series and its renderer. The chart then
        // keeps two legend entries with no points.
        if (map != null && map.get(key) != null) {
            List<Integer> nums = (List<Integer>) map.get("num");
            List<LineChartBean> beans = (List<LineChartBean>) map.get(key);
            for (int i = 0; i < beans.size(); i++) {
                // 没有横坐标时按序号
                int x = nums != null && i < nums.size() ? nums.get(i) : i + 1;
                series.add(x, parse(getValue(beans.get(i), key)));
            }
        }
        dataset.addSeries(series);
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(color);
        renderer.addSeriesRenderer(seriesRenderer);
    }

    /**
     * Picks the bean field matching the key. Any unknown key falls to the outcome field.
     */
    private static String getValue(LineChartBean bean, String key) {
        switch (key) {
            case "invest":
                return String.valueOf(bean.getInvest());
            case "borrow":
                return String.valueOf(bean.getBorrow());
            case "recover":
                return String.valueOf(bean.getRecover());
            case "repay":
                return String.valueOf(bean.getRepay());
            case "income":
                return String.valueOf(bean.getIncome());
            default:
                return String.valueOf(bean.getOutcome());
        }
    }

    /** 金额文字转数字，不是数字时为0 */
    private static double parse(String value) {
        try {
            // Commas are removed first, so "1,234.50" parses to 1234.5. Text such as "null" throws
            // and yields 0. The value is never null here because it comes from String.valueOf.
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
