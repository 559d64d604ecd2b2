// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: a point (marker offsets).
package com.github.mikephil.charting3.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() { }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) { return new MPPointF(x, y); }
}
