// Stand-in for the MPAndroidChart 3.x API that the app keeps under com.github.mikephil.charting3,
// written from the app's calls.
package com.github.mikephil.charting3.data;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(CandleDataSet... dataSets) { super(dataSets); }
}
