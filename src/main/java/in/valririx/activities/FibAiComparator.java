/*
 * Comparator that casts both arguments to FibAiModel and leaves the ordering to compareSpots; an
 * argument of any other type throws ClassCastException.
 */
package in.valririx.activities;

import in.valririx.model.FibAiModel;

import java.util.Comparator;

public final class FibAiComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
        return FibonacciCalculatorActivity$calculateSpots$1.compareSpots((FibAiModel)first,(FibAiModel)second);
    }
}
