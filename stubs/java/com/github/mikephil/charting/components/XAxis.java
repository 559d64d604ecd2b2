// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the x axis, labelled with the data's x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping = false;
    private int mSpaceBetweenLabels = 4;

    public XAxisPosition getPosition() { return mPosition; }
    public void setPosition(XAxisPosition position) { mPosition = position; }
    public boolean isAvoidFirstLastClippingEnabled() { return mAvoidFirstLastClipping; }
    public void setAvoidFirstLastClipping(boolean enabled) { mAvoidFirstLastClipping = enabled; }
    /** Least number of characters' width left between two labels. */
    public int getSpaceBetweenLabels() { return mSpaceBetweenLabels; }
    public void setSpaceBetweenLabels(int characters) { mSpaceBetweenLabels = characters; }
}
