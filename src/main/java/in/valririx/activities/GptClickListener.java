package in.valririx.activities;

import android.view.View;

/**
 * Binds one Gpt instance; a click finishes it.
 */
public final class GptClickListener implements View.OnClickListener {
    public final Gpt gpt;
    public GptClickListener(Gpt gpt) { this.gpt = gpt; }
    @Override public void onClick(View view) { gpt.finish(); }
}
