/*
 * Routes a tap on a ticker section. Positions 0 and 1 open the top movers screen with the title
 * gainers or loosers, and every other position goes to the home screen's ticker page.
 */
package `in`.valririx.activities

import android.content.Intent

class TickerSectionClickListener(
    private val activity: HomeActivity
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        when (position) {
            0 -> {
                // Overwrites the activity's own intent property before adding the extra and
                // starting it.
                activity.intent = Intent(activity, TopGanAndLoserActivity::class.java)
                activity.intent.putExtra("title", "gainers")
                activity.startActivity(activity.intent)
            }

            1 -> {
                activity.intent = Intent(activity, TopGanAndLoserActivity::class.java)
                activity.intent.putExtra("title", "loosers")
                activity.startActivity(activity.intent)
            }

            else -> {
                activity.openTickerPage(position)
            }
        }
    }
}
