/*
 * Removes, in place, every element that the predicate accepts, and returns whether any element was
 * removed.
 */
package in.valririx.adapter;

import java.util.List;
import java.util.function.Predicate;

public abstract class ListFilters {
    public static boolean removeMatching(List list, Predicate predicate) {
        return list.removeIf(predicate);
    }
}
