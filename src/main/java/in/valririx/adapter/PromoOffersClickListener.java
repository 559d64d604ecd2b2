package in.valririx.adapter;

import android.view.View;

/**
 * Reports the offer of the MyViewHolder captured at construction, by its position, to the
 * adapter's OnPromoSelect.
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
        adapter.getOnPromoSelect().onSelected(holder.getAdapterPosition());
    }
}
