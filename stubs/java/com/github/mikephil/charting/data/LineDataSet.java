// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a line series with optional circles at its points.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled = false;
    private List<Integer> mCircleColors = new ArrayList<>();

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public float getLineWidth() { return mLineWidth; }
    public void setLineWidth(float width) { mLineWidth = width; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public List<Integer> getCircleColors() { return mCircleColors; }
    public void setCircleColors(List<Integer> colors) { mCircleColors = colors == null ? new ArrayList<>() : colors; }

    /** The circle colour at this index: the circle colours wrap around; none set means the line colour. */
    public int getCircleColor(int index) {
        return mCircleColors.isEmpty() ? getColor() : mCircleColors.get(index % mCircleColors.size());
    }
}
