package in.valririx.activities;

import android.view.View;

/**
 * Binds one Gpt instance; each click forwards it together with the clicked view.
 */
public final class GptClickListener implements View.OnClickListener {
    public final Gpt gpt;
    public GptClickListener(Gpt gpt) { this.gpt = gpt; }
    @Override public void onClick(View view) { Gpt.onNavigationClick(gpt, view); }
}
