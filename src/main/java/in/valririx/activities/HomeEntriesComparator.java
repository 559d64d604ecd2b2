/*
 * Comparator that delegates every comparison, with the captured Kotlin Function2, to
 * HomeActivity.compareEntries. Its int result is returned unchanged, so sort order is decided
 * there.
 */
package in.valririx.activities;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class HomeEntriesComparator implements Comparator {
   public final Function2 function;

   public HomeEntriesComparator(Function2 function) {
      this.function = function;
   }

   @Override
   public final int compare(Object first, Object second) {
      return HomeActivity.compareEntries(this.function, first, second);
   }
}
