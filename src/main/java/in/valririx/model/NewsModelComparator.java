package in.valririx.model;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * Raw Comparator, so elements reach the held Function2 unchecked; it decides the order.
 */
public final class NewsModelComparator implements Comparator {
    public final Function2 function;

    public NewsModelComparator(Function2 function2) {
        this.function = function2;
    }

    @Override
    public final int compare(Object t, Object t2) {
        return (Integer) this.function.invoke(t, t2);
    }
}
