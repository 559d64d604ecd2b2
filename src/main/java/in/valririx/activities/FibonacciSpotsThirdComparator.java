/*
 * Raw Comparator that casts both arguments to FibAiModel and orders them with
 * FibonacciSpotsActivity.compareSpotsThird. Elements of any other type throw ClassCastException.
 */
package in.valririx.activities;

import in.valririx.model.FibAiModel;

import java.util.Comparator;

public final class FibonacciSpotsThirdComparator implements Comparator {
    public FibonacciSpotsThirdComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        return FibonacciSpotsActivity.compareSpotsThird((FibAiModel) a, (FibAiModel) b);
    }
}
