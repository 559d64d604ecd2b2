package `in`.valririx.news

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import `in`.valririx.R
import `in`.valririx.activities.LearningActivity
import `in`.valririx.activities.NewsActivity
import `in`.valririx.activities.NewsDetailActivity
import `in`.valririx.activities.TermDetailActivity
import `in`.valririx.activities.TermsListActivity
import `in`.valririx.activities.VideoDetailActivity
import `in`.valririx.activities.VideoListActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class NewsAndLearningTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private fun get(url: String): String {
        val request = okhttp3.Request.Builder().url(url).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { return it.body()!!.string() }
    }

    /** The news list as the server gives it, newest first. */
    private fun serverNews(): List<JSONObject> =
        JSONObject(get("https://api.markets.example/api/NiftyAppAPI/m_news_list/")).getJSONArray("resultData")
            .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent: Intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Dialog.tick(vararg ids: Int) {
        listOf(R.id.chkOptionEconomicTimes, R.id.chkOptionBusinessStandard, R.id.chkOptionMonetConstrol, R.id.chkOptionBloomberg,
            R.id.chkOptionCNBC, R.id.chkOptionFinancialExpres).forEach { findViewById<CheckBox>(it).isChecked = it in ids }
        findViewById<android.view.View>(R.id.btnOkConfirm).performClick()
    }

    @Test
    fun theNewsTabOfTheNewestStorysSourceListsTheServersNewsAndOpensAStory() {
        val news = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val newest = serverNews()[0]
        assertEquals("Bloomberg Quint", newest.getString("source"))
        (ShadowDialog.getLatestDialog() as Dialog).tick(R.id.chkOptionEconomicTimes, R.id.chkOptionBloomberg)
        val pager = news.findViewById<ViewPager>(R.id.viewPagerNews)
        pager.currentItem = 1
        val titles = { texts(news.layOut().window.decorView, R.id.tvNewsTitle) }
        waitFor(15000) { titles().isNotEmpty() }
        assertEquals(serverNews().map { it.getString("title") }, titles())
        // the other tab: its source is not the newest story's, so the code shows no news there
        assertTrue(texts(news.window.decorView, R.id.txtNoNews).contains("No news right now"))

        val list = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerNews) }
            .first { (it.adapter?.itemCount ?: 0) > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.linNews).performClick()
        val detail = next(news, NewsDetailActivity::class.java).layOut()
        assertTrue(texts(detail.window.decorView, R.id.txtNewsTitle).contains(newest.getString("title")))
    }

    @Test
    fun confirmingNoNewsSourceIsRefusedAndTheDialogStays() {
        Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.tick()
        assertEquals("Please choose at least one news provider to continue", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun marketTermsFromTheLearningHubByLetterAndOneTermWithItsExamples() {
        val hub = Robolectric.buildActivity(LearningActivity::class.java).setup().get()
        hub.findViewById<android.view.View>(R.id.cvTerms).performClick()
        val terms = next(hub, TermsListActivity::class.java)
        val shown = { texts(terms.layOut().window.decorView, R.id.txtTermTitle) }
        val all = JSONObject(get("https://api.terms-app.example/api/PostAPI/m_list_term_sessions/?page=1&term_type=%23"))
        waitFor(15000) { shown().isNotEmpty() }
        val data = all.getJSONObject("resultData").getJSONArray("data")
        assertEquals((0 until data.length()).map { data.getJSONObject(it).getString("term_title") }, shown())

        // the index: "C" keeps the terms starting with C
        val index = terms.findViewById<RecyclerView>(R.id.rv_index)
        index.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<android.view.View>(R.id.termIndexLayout).performClick()
        waitFor(15000) { shown().isNotEmpty() && shown().all { it.startsWith("C") } }
        assertTrue(shown().isNotEmpty() && shown().all { it.startsWith("C") })

        terms.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.termItemLayout).performClick()
        val term = next(terms, TermDetailActivity::class.java).layOut()
        assertEquals(shown()[0], term.findViewById<android.widget.TextView>(R.id.tvTermTitle).text.toString())
        val examples = { term.findViewById<android.widget.TextView>(R.id.tvExample).text.toString() }
        waitFor(10000) { examples().startsWith("Examples (") }
        assertTrue(examples(), examples().startsWith("Examples ("))
    }

    @Test
    fun videoSessionsAndTheWeeklyPlaylistListTheServersVideos() {
        // the sessions are asked for with the stored user's token, as after the splash
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = login()))
        val hub = Robolectric.buildActivity(LearningActivity::class.java).setup().get()
        val sessions = JSONArray(get("https://www.googleapis.com/youtube/v3/playlistItems?maxResults=25").let { JSONObject(it).getJSONArray("items").toString() })
        val expected = (0 until sessions.length()).map { sessions.getJSONObject(it).getJSONObject("snippet").getString("title") }
        for (card in listOf(R.id.cvOptionsPayout, R.id.cvHistory)) {
            hub.findViewById<android.view.View>(card).performClick()
            val videos = next(hub, VideoListActivity::class.java)
            val titles = { texts(videos.layOut().window.decorView, R.id.Yr) }
            waitFor(15000) { titles().isNotEmpty() }
            assertEquals(expected, titles())
            // a tap on a video opens the player screen with it
            videos.findViewById<RecyclerView>(R.id.videoRecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<android.view.View>(R.id.xa).performClick()
            val detail = next(videos, VideoDetailActivity::class.java)
            assertEquals(expected[1], detail.findViewById<android.widget.TextView>(R.id.Yr).text.toString())
        }
    }
}
