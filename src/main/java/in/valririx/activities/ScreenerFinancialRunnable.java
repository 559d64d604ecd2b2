/*
 * Takes no input and holds the ScreenerFinancialActivity it was built with for as long as the
 * Runnable itself is referenced.
 */
package in.valririx.activities;

/**
 * Runs, on each call: this.activity.onReloadDone();
 */
public final class ScreenerFinancialRunnable implements Runnable {
   public final ScreenerFinancialActivity activity;

   public ScreenerFinancialRunnable(ScreenerFinancialActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.onReloadDone();
   }
}
