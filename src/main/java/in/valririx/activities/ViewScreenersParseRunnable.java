package in.valririx.activities;

/**
 * Runnable holding only the activity; each run repeats the same call.
 */
public final class ViewScreenersParseRunnable implements Runnable {
    public final ViewScreenersActivity activity;
    public ViewScreenersParseRunnable(ViewScreenersActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        ViewScreenersActivity$parseMyScreenerView$1.hideProgressAndRefresh(activity);
    }
}
