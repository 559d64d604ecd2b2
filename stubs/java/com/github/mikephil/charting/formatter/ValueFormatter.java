// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), written from the app's calls:
// the app builds it from a one-argument lambda and gives it to data sets and axes.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter extends com.github.mikephil.charting.utils.ValueFormatter {
}
