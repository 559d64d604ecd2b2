package `in`.valririx.derivatives

import android.app.Activity
import android.content.Intent
import `in`.valririx.activities.StatisticsListActivity
import `in`.valririx.foundation.waitFor
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The rows of a data file of the stand-in server. */
fun csv(name: String): List<Map<String, String>> {
    val lines = File("stubs/server/data/$name").readLines().filter { it.isNotBlank() }
    val head = lines[0].split(",")
    return lines.drop(1).map { l -> head.zip(l.split(",")).toMap() }
}

fun serverGet(url: String, token: String): JSONObject {
    val request = okhttp3.Request.Builder().url(url).header("Authorization", token).build()
    okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()) }
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T {
    val cls = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Opens what the statistics hub opens for a row title, as its list's click does. */
fun <T : Activity> fromStatistics(title: String, isStock: Boolean): T {
    val hub = Robolectric.buildActivity(StatisticsListActivity::class.java).setup().get()
    hub.openStatistic(title, 0, isStock)
    return launch(shadowOf(hub).nextStartedActivity)
}

/** Runs the looper until the list under [find] has rows. */
fun waitForRows(timeout: Long = 15000, count: () -> Int?) = waitFor(timeout) { (count() ?: 0) > 0 }
