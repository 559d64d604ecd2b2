// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// one value at an x index (the position of its label in the data's x values).
package com.github.mikephil.charting.data;

public class Entry {
    private float mVal;
    private int mXIndex;
    private Object mData;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
    }

    public float getVal() { return mVal; }
    public void setVal(float val) { mVal = val; }
    public int getXIndex() { return mXIndex; }
    public void setXIndex(int xIndex) { mXIndex = xIndex; }
    public Object getData() { return mData; }

    @Override
    public String toString() {
        return "Entry, xIndex: " + mXIndex + " val (sum): " + getVal();
    }
}
