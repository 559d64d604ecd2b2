/*
 * Runnable that calls notifySpotsChanged on FibonacciCalculatorActivity$calculateSpots$1 for the
 * stored activity, so the call can be posted to run later.
 */
package in.valririx.activities;

public final class FibonacciCalculatorSpotsRunnable implements Runnable {
    public final FibonacciCalculatorActivity activity;

    public FibonacciCalculatorSpotsRunnable(FibonacciCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FibonacciCalculatorActivity$calculateSpots$1.notifySpotsChanged(this.activity);
    }
}
