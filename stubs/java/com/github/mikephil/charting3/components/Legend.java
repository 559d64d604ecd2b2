// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls: the row of series colours and labels under the chart.
package com.github.mikephil.charting3.components;

public class Legend extends ComponentBase {
}
