/*
 * Runnable that captures a list of spots and the calculator activity, then on run hands both to
 * sortAndPublishSpots on FibonacciCalculatorActivity$calculateSpots$1.
 */
package in.valririx.activities;

import java.util.ArrayList;

public final class FibonacciSpotsRunnable implements Runnable {
    public final ArrayList spots;
    public final FibonacciCalculatorActivity activity;
    public FibonacciSpotsRunnable(ArrayList a, FibonacciCalculatorActivity b){this.spots=a;this.activity=b;}
    @Override public void run(){FibonacciCalculatorActivity$calculateSpots$1.sortAndPublishSpots(spots,activity);}
}
