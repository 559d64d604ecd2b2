package in.valririx.activities;

import java.util.Comparator;
import java.util.function.Function;

/** Utility building {@link Comparator}s from key-extracting functions. */
public abstract class ComparatorUtil {

    /** Returns a comparator ordering by the key that {@code function} extracts. */
    public static Comparator byKey(Function function) {
        // A null function throws at once. Keys must be Comparable, and a null key throws when
        // compared.
        return Comparator.comparing(function);
    }
}
