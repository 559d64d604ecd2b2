// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the row of series colours and labels under or over the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_CENTER }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    public LegendPosition getPosition() { return mPosition; }
    public void setPosition(LegendPosition position) { mPosition = position; }
}
