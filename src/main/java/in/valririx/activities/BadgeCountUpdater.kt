/*
 * Callable that passes the list and its fixed key to the activity's badge builder and stores the
 * result.
 */
package `in`.valririx.activities

internal class BadgeCountUpdater(
    private val activity: HomeActivity,
    private val key: String,
) : (List<*>) -> Unit {

    fun updateBadgeCounts(list: List<*>) {
        activity.badgeCounts = activity.buildBadgeCounts(key, list)
    }

    override fun invoke(list: List<*>) = updateBadgeCounts(list)
}
