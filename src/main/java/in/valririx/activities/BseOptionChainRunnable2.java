/*
 * Runnable that, each time it runs, calls the static loadOptionChain for the activity it holds; it
 * keeps no other state.
 */
package in.valririx.activities;

public final class BseOptionChainRunnable2 implements Runnable {
    public final BseOptionChainActivity activity;

    public BseOptionChainRunnable2(BseOptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BseOptionChainActivity.loadOptionChain(activity);
    }
}
