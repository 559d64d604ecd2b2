/*
 * Runnable that calls BrokerConnectWebview's static not-connected-dialog helper for the stored
 * activity, so the call can be posted to run later.
 */
package in.valririx.activities;

public final class BrokerConnectWebviewSecondRunnable implements Runnable {
    public final BrokerConnectWebview activity;

    public BrokerConnectWebviewSecondRunnable(BrokerConnectWebview activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BrokerConnectWebview.delegateNotConnectedDialog(this.activity);
    }
}
