/*
 * Routes watch-list taps from WatchListsAdapter. A tap opens ViewWatchListActivity with the list's
 * name and id as extras. A long press on the default list only shows a toast. On any other list it
 * asks the view model to make that list the default and passes each reply to
 * UpdateDefaultWatchlistCallback.
 */
package `in`.valririx.activities

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import `in`.valririx.adapter.WatchListsAdapter
import `in`.valririx.model.WatchListModel
import java.io.Serializable

class WatchListClickListener(
    private val activity: HomeActivity
) : WatchListsAdapter.OnWatchClickListener {
    override fun onWatchClick(position: Int, model: WatchListModel?) {
        activity.startActivity(Intent(activity, ViewWatchListActivity::class.java)
            .putExtra("watchListModel", model?.watchListName)
            .putExtra("watchListId", model?.watchListId as Serializable?))
    }

    override fun onLongPressWatchList(position: Int, model: WatchListModel?) {
        if (model?.isDefault == true) {
            val toast = Toast.makeText(activity, "Already Default Watchlist", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            // A null model does not count as default, so it reaches this branch and sends id 0.
            val request = activity.viewModel.updateDefaultBookmark(activity, model?.watchListId ?: 0)
            request.observe(activity, Observer {
                UpdateDefaultWatchlistCallback(activity).invoke(it)
            })
        }
    }
}
