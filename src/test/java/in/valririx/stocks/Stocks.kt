package `in`.valririx.stocks

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import `in`.valririx.R
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.utils.MyUtils
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import `in`.valririx.foundation.waitFor

/** Posts a form to the stand-in server with the token, as the app's calls do. */
fun serverPost(url: String, token: String, vararg form: Pair<String, String>): JSONObject {
    val body = okhttp3.FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
    val request = okhttp3.Request.Builder().url(url).header("Authorization", "Bearer $token").post(body).build()
    okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()) }
}

/** Opens a stock's analysis the way the app's lists do (MyUtils.goToStockDetailPage) and waits for its pager. */
fun openStock(symbol: String, maxPain: Boolean = false, candle: Boolean = false): StockAnalysisDetailParentActivity {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    MyUtils.goToStockDetailPage(host, symbol, maxPain, candle)
    waitFor(2000) { shadowOf(host).peekNextStartedActivity() != null }
    val a = Robolectric.buildActivity(StockAnalysisDetailParentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    waitFor(10000) { a.findViewById<ViewPager>(R.id.viewPager).adapter != null }
    return a
}

/** Shows the pager's tab with this title and returns its fragment's view. */
fun StockAnalysisDetailParentActivity.tab(title: String): View {
    val pager = findViewById<ViewPager>(R.id.viewPager)
    val adapter = pager.adapter!!
    val i = (0 until adapter.count).first { adapter.getPageTitle(it) == title }
    pager.currentItem = i
    waitFor(300)
    return (adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(i).requireView()
}

fun tabTitles(a: Activity): List<String> {
    val adapter = a.findViewById<ViewPager>(R.id.viewPager).adapter!!
    return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
}
