// Stand-in for achartengine's org.achartengine.renderer.XYSeriesRenderer (not served here): only the line colour.
package org.achartengine.renderer;

public class XYSeriesRenderer {

    private int mColor = 0xFF999999;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
