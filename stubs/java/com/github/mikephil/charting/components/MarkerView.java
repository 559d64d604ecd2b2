// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the view a chart shows over a selected entry, inflated from the layout the app names.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    /** Called with the selected entry and its series' index before the marker is drawn. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    public int getXOffset() { return 0; }
    public int getYOffset() { return 0; }

    /** Draws the marker with its offsets at (posx, posy). */
    public void draw(Canvas canvas, float posx, float posy) {
        measureAndLayout();
        float x = posx + getXOffset(), y = posy + getYOffset();
        canvas.translate(x, y);
        draw(canvas);
        canvas.translate(-x, -y);
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
