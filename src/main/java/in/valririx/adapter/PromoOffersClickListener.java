package in.valririx.adapter;

import android.view.View;

/**
 * Forwards clicks with the adapter and MyViewHolder captured at construction to
 * onBindViewHolder$lambda$1.
 */
public final class PromoOffersClickListener implements View.OnClickListener {
    public final PromoOffersListAdapter adapter;
    public final PromoOffersListAdapter.MyViewHolder holder;

    public PromoOffersClickListener(PromoOffersListAdapter adapter, PromoOffersListAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PromoOffersListAdapter.MyViewHolder.onBindViewHolder$lambda$1(adapter, holder, view);
    }
}
