package app.chart.access;

import com.github.mikephil.charting3.data.ChartData;
import com.github.mikephil.charting3.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

/**
 * Static form of getData(). A null provider throws NullPointerException before any chart code
 * runs.
 */
public abstract class ChartDataAccessor {
    public static ChartData getChartData(BarLineScatterCandleBubbleDataProvider dataProvider) {
        return dataProvider.getData();
    }
}
