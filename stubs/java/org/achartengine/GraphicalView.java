// Stand-in for achartengine's org.achartengine.GraphicalView (not served here): draws each series as plain lines.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * A line chart: axes, the x values of the first series as labels, the largest y value at the top
 * of the y axis, each series as a polyline in its renderer's colour and a legend of the titles.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /**
     * Package-private and fed the dataset and renderer directly, so only ChartFactory builds one
     * here; achartengine's GraphicalView has a public constructor that takes a chart object
     * instead.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(11 * mDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = 32 * mDensity;
        float left = margin, top = margin, right = getWidth() - margin / 2, bottom = getHeight() - margin;
        if (right <= left || bottom <= top) {
            return;
        }
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = 0, minY = 0;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
        }
        double rangeX = maxX > minX ? maxX - minX : 1;
        double rangeY = maxY > minY ? maxY - minY : 1;

        // axes and labels
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(0xFF999999);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(maxY), left - 2 * mDensity, top + mPaint.getTextSize() / 2, mPaint);
        canvas.drawText(format(minY), left - 2 * mDensity, bottom, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mDataset.getSeriesCount() > 0) {
            XYSeries first = mDataset.getSeriesAt(0);
            for (int i = 0; i < first.getItemCount(); i++) {
                float x = (float) (left + (first.getX(i) - minX) / rangeX * (right - left));
                canvas.drawText(format(first.getX(i)), x, bottom + mPaint.getTextSize() + 2 * mDensity, mPaint);
            }
        }

        // series and legend
        mPaint.setTextAlign(Paint.Align.LEFT);
        float legendX = left;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            mPaint.setColor(s < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(s).getColor() : 0xFF999999);
            mPaint.setStrokeWidth(2 * mDensity);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) / rangeX * (right - left));
                float y = (float) (bottom - (series.getY(i) - minY) / rangeY * (bottom - top));
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                canvas.drawCircle(x, y, 2 * mDensity, mPaint);
                lastX = x;
                lastY = y;
            }
            String title = series.getTitle() == null ? "" : series.getTitle();
            canvas.drawText(title, legendX, top - 8 * mDensity, mPaint);
            legendX += mPaint.measureText(title) + 16 * mDensity;
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
