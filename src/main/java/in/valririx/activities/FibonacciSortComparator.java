/*
 * Comparator over FibRetracementModel values whose direction is fixed when it is built; the
 * ascending flag and both cast items are passed to Companion.comparePercentages.
 */
package in.valririx.activities;

import in.valririx.model.FibRetracementModel;

import java.util.Comparator;

public final class FibonacciSortComparator implements Comparator {
    public final boolean ascending;
    public FibonacciSortComparator(boolean ascending){this.ascending=ascending;}
    @Override public int compare(Object a, Object b){return FibonacciCalculatorActivity.Companion.comparePercentages(ascending,(FibRetracementModel)a,(FibRetracementModel)b);}
}
