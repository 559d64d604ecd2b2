/*
 * Comparator that hands each pair, with the captured Kotlin Function2, to
 * HomeActivity.compareItems. The result comes back unchanged, so ordering rules live in that
 * method.
 */
package in.valririx.activities;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class HomeItemsComparator implements Comparator {
   public final Function2 function;

   public HomeItemsComparator(Function2 function) {
      this.function = function;
   }

   @Override
   public final int compare(Object first, Object second) {
      return HomeActivity.compareItems(this.function, first, second);
   }
}
