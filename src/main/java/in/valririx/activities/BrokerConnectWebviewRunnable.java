/*
 * Runnable that calls BrokerConnectWebview's static connected-dialog helper for the stored
 * activity, so the call can be posted to run later.
 */
package in.valririx.activities;

public final class BrokerConnectWebviewRunnable implements Runnable {
    public final BrokerConnectWebview activity;

    public BrokerConnectWebviewRunnable(BrokerConnectWebview activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BrokerConnectWebview.delegateConnectedDialog(this.activity);
    }
}
