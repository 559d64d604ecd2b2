package in.valririx.model;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * Raw Comparator, so elements reach the held Function2 unchecked; it decides the order.
 */
public final class NewsModelComparator implements Comparator {
    public final Function2 function;

    public NewsModelComparator(Function2 function) {
        this.function = function;
    }

    @Override
    public final int compare(Object first, Object second) {
        return (Integer) this.function.invoke(first, second);
    }
}
