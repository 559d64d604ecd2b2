/*
 * Runnable that asks the option-chain activity class to refresh the chain for the bound activity
 * each time it is run.
 */
package in.valririx.activities;

public final class BseOptionChainRunnable implements Runnable {
    public final BseOptionChainActivity activity;
    public BseOptionChainRunnable(BseOptionChainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        BseOptionChainActivity.refreshOptionChain(activity);
    }
}
