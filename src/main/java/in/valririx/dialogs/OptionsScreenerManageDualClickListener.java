/*
 * Click listener that runs up to two no-argument callbacks in a fixed order and ignores the
 * clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs, on each call: if (this.firstAction != null) this.firstAction.invoke(); if (this.secondAction != null) this.secondAction.invoke();
 */
public final class OptionsScreenerManageDualClickListener implements View.OnClickListener {
    public final Function0 firstAction;
    public final Function0 secondAction;

    public OptionsScreenerManageDualClickListener(Function0 function0, Function0 function02) {
        this.firstAction = function0;
        this.secondAction = function02;
    }

    @Override
    public final void onClick(View view) {
        // If the first action throws, the second does not run for that click.
        if (this.firstAction != null) this.firstAction.invoke();
        if (this.secondAction != null) this.secondAction.invoke();
    }
}
