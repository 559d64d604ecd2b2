/*
 * Comparator that casts both elements to StocksMwplModel and orders them with the stored
 * activity's compareByRatio, so the order depends on that activity instance.
 */
package in.valririx.activities;

import in.valririx.model.StocksMwplModel;

import java.util.Comparator;

public final class StocksMwplComparator implements Comparator {
    public final StocksMwplActivity activity;

    public StocksMwplComparator(StocksMwplActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.activity.compareByRatio((StocksMwplModel) a, (StocksMwplModel) b);
    }
}
