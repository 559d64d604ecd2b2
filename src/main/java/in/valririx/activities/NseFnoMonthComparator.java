/*
 * Orders NseFnOMonthModel items by ascending date by comparing their getDate values. An element of
 * any other type fails the cast with ClassCastException.
 */
package in.valririx.activities;

import in.valririx.model.NseFnOMonthModel;

import java.util.Comparator;

public final class NseFnoMonthComparator implements Comparator {
    public NseFnoMonthComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((NseFnOMonthModel) first).getDate().compareTo(((NseFnOMonthModel) second).getDate());
    }
}
