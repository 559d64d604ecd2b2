// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: a point (x, y).
package com.github.mikephil.charting3.data;

public class Entry {
    private float mX, mY;
    private Object mData;

    public Entry(float x, float y) { this(x, y, null); }

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() { return mX; }
    public void setX(float x) { mX = x; }
    public float getY() { return mY; }
    public void setY(float y) { mY = y; }
    public Object getData() { return mData; }

    @Override
    public String toString() { return "Entry, x: " + mX + " y: " + mY; }
}
