/*
 * Raw Comparator that casts both arguments to FibAiModel and lets
 * FibonacciSpotsActivity.compareSpots decide their order. Elements of any other type throw
 * ClassCastException.
 */
package in.valririx.activities;

import in.valririx.model.FibAiModel;

import java.util.Comparator;

public final class FibonacciSpotsComparator implements Comparator {
    public FibonacciSpotsComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        return FibonacciSpotsActivity.compareSpots((FibAiModel) a, (FibAiModel) b);
    }
}
