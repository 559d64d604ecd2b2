/*
 * Keeps a ParticipationWiseOiChildAdapter and one ArrayOfParticipant item. On each click it
 * forwards both, plus the clicked view, to
 * ParticipationWiseOiChildAdapter.ViewHolder.binds$lambda$17$lambda$16$lambda$8.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.model.ArrayOfParticipant;

public final class ParticipationWiseOiClickListener implements View.OnClickListener {
    public final ParticipationWiseOiChildAdapter adapter;
    /**
     * The item is fixed at construction, so clicks act on it even if the row is rebound later.
     */
    public final ArrayOfParticipant data;

    public ParticipationWiseOiClickListener(ParticipationWiseOiChildAdapter adapter, ArrayOfParticipant data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        ParticipationWiseOiChildAdapter.ViewHolder.binds$lambda$17$lambda$16$lambda$8(adapter, data, view);
    }
}
