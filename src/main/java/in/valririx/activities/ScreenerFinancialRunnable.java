package in.valririx.activities;

/**
 * Holds only the activity; each run calls runPendingUpdate once.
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
