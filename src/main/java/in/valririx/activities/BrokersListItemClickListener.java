/*
 * Item-click adapter that passes every argument from the list, unchanged, to the bound
 * BrokersListActivity's search-item handler. The activity then works out the chosen entry from the
 * position and id.
 */
package in.valririx.activities;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link AdapterView.OnItemClickListener} bound to {@link BrokersListActivity}; callback is
 * {@code BrokersListActivity#onSearchItemSelected(AdapterView, View, int, long)}.
 */
public final class BrokersListItemClickListener implements AdapterView.OnItemClickListener {

    public final BrokersListActivity activity;

    public BrokersListItemClickListener(@NonNull BrokersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            @Nullable AdapterView<?> parent,
            @Nullable View view,
            int position,
            long id
    ) {
        // position is the adapter index and id is the adapter's row id. Both arrive exactly as the
        // AdapterView reported them, with no range check here.
        activity.onSearchItemSelected(parent, view, position, id);
    }
}
