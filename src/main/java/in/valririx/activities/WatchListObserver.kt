/*
 * Refreshes the home watch list whenever a non-null list arrives; the list's contents are not
 * read.
 */
package `in`.valririx.activities

class WatchListObserver(private val activity: HomeActivity) : Function1<List<*>?, Unit> {
    override fun invoke(list: List<*>?) {
        if (list != null) {
            activity.refreshWatchList()
        }
    }
}
