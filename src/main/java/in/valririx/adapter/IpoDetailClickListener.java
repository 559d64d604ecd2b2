/*
 * Holds an IpoDetailTitleValueAdapter and the HomeTileModel of one row. On each click it passes
 * both, with the clicked view, to IpoDetailTitleValueAdapter.ViewHolder.bind$lambda$1.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.HomeTileModel;

public final class IpoDetailClickListener implements View.OnClickListener {
    public final IpoDetailTitleValueAdapter adapter;
    public final HomeTileModel tile;

    public IpoDetailClickListener(IpoDetailTitleValueAdapter adapter, HomeTileModel tile) {
        this.adapter = adapter;
        this.tile = tile;
    }

    @Override
    public final void onClick(View view) {
        IpoDetailTitleValueAdapter.ViewHolder.bind$lambda$1(adapter, tile, view);
    }
}
