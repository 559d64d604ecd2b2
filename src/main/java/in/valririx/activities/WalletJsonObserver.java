/*
 * LiveData observer that casts each value to JSONObject and passes it with the activity to the
 * static onTransactionsLoaded.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class WalletJsonObserver implements Observer {
    public final WalletActivity activity;

    public WalletJsonObserver(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        WalletActivity.onTransactionsLoaded(this.activity, (JSONObject) obj);
    }
}
