/*
 * LiveData observer that casts each emitted value to a raw List. It passes that list, with the
 * fragment it holds, to the static onWatchlistsChanged on
 * WatchlistFilterAdvStockFragment$callApiGetWatchlists$1.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import java.util.List;

public final class WatchlistFilterObserver implements Observer {
    public final WatchlistFilterAdvStockFragment fragment;

    public WatchlistFilterObserver(final WatchlistFilterAdvStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        WatchlistFilterAdvStockFragment$callApiGetWatchlists$1.onWatchlistsChanged(this.fragment, (List) value);
    }
}
