/*
 * Selects its key in the AtmOClickListener's adapter, then reports that key through the
 * onSelectedItem callback.
 */
package in.valririx.adapter;

import android.view.View;

public final class AtmOClickListener implements View.OnClickListener {
    public final AtmAdapter adapter;
    public final String key;

    public AtmOClickListener(AtmAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        // The key is set before the callback runs, so the callback sees it as the adapter's
        // selected value.
        adapter.setSelectedValue(key);
        adapter.getOnSelectedItem().invoke(key);
    }
}
