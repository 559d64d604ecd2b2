/*
 * Each click passes the Gpt activity and the clicked view to the static onConnectClick on
 * Gpt$callApiIfBrokerAccessToken$1.
 */
package in.valririx.activities;

import android.view.View;

public final class GptCallApiClickListener implements View.OnClickListener {
    public final Gpt activity;

    public GptCallApiClickListener(Gpt activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Gpt$callApiIfBrokerAccessToken$1.onConnectClick(activity, view);
    }
}
