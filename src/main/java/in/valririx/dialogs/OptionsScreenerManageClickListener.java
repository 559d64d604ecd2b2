/*
 * Runs up to two no-argument callbacks on a click.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class OptionsScreenerManageClickListener implements View.OnClickListener {
    public final Function0 firstCallback;
    public final Function0 secondCallback;

    public OptionsScreenerManageClickListener(Function0 function0, Function0 function02) {
        this.firstCallback = function0;
        this.secondCallback = function02;
    }

    @Override
    public final void onClick(View view) {
        // Either callback may be null and is then skipped; the first always runs before the
        // second, and if it throws the second is not reached.
        if (this.firstCallback != null) this.firstCallback.invoke();
        if (this.secondCallback != null) this.secondCallback.invoke();
    }
}
