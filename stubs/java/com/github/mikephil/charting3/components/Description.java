// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: the chart's description text.
package com.github.mikephil.charting3.components;

public class Description extends ComponentBase {
    private String mText = "Description Label";

    public String getText() { return mText; }
    public void setText(String text) { mText = text; }
}
