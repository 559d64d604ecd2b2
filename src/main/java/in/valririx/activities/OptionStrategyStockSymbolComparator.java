/*
 * Comparator that casts both items to String and orders them with
 * OptionStrategyActivity.compareStockNames.
 */
package in.valririx.activities;

import java.util.Comparator;

public final class OptionStrategyStockSymbolComparator implements Comparator {
    @Override public int compare(Object item0,Object item1){return OptionStrategyActivity.compareStockNames((String)item0,(String)item1);}
}
