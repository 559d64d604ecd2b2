// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// a bubble at (x index, value) whose area follows its size.
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {
    private float mSize;

    public BubbleEntry(int xIndex, float val, float size) {
        super(val, xIndex);
        mSize = size;
    }

    public float getSize() { return mSize; }
    public void setSize(float size) { mSize = size; }
}
