/*
 * Click listener that passes its bound Gpt instance and the clicked view to Gpt's static renew
 * handler.
 */
package in.valririx.activities;

import android.view.View;

public final class GptSecondClickListener implements View.OnClickListener {
    public final Gpt gpt;
    public GptSecondClickListener(Gpt gpt) { this.gpt = gpt; }
    @Override public void onClick(View view) { Gpt.onRenewClick(gpt, view); }
}
