// Stand-in for achartengine's org.achartengine.renderer.XYMultipleSeriesRenderer (not served here): one renderer per series, in dataset order.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mRenderers = new ArrayList<>();

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }
}
