// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: one candle (high, low, open, close) at x; its y is the middle of high and low.
package com.github.mikephil.charting3.data;

public class CandleEntry extends Entry {
    private final float mHigh, mLow, mOpen, mClose;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        mHigh = high;
        mLow = low;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() { return mHigh; }
    public float getLow() { return mLow; }
    public float getOpen() { return mOpen; }
    public float getClose() { return mClose; }
}
