package `in`.valririx.brokers

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.ApplyCallbackActivity
import `in`.valririx.activities.BrokerDetailActivity
import `in`.valririx.activities.BrokersListActivity
import `in`.valririx.activities.CompareTwoBrokersActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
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
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class BrokersTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private fun get(url: String): JSONObject {
        val request = okhttp3.Request.Builder().url(url).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()) }
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent: Intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun directory(): BrokersListActivity {
        val a = Robolectric.buildActivity(BrokersListActivity::class.java).setup().get()
        waitFor(15000) { texts(a.layOut().window.decorView, R.id.txtBrokerName).isNotEmpty() }
        return a
    }

    private fun row(a: BrokersListActivity, pos: Int) =
        a.findViewById<RecyclerView>(R.id.RecyclerBrokersList).findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun theDirectoryListsTheServersBrokersAndABrokersDetailsShowItsCharges() {
        val a = directory()
        val msg = get("https://www.brokerapp.example/api/broker-directory.php?limit=12&page_no=1").getJSONArray("msg")
        val names = (0 until msg.length()).map { msg.getJSONObject(it).getString("company_name") }
        assertEquals(names.take(texts(a.window.decorView, R.id.txtBrokerName).size), texts(a.window.decorView, R.id.txtBrokerName))

        row(a, 1).findViewById<android.view.View>(R.id.imgBroker).performClick()
        val detail = next(a, BrokerDetailActivity::class.java)
        waitFor(15000) { texts(detail.layOut().window.decorView, R.id.txtValue).isNotEmpty() }
        val id = msg.getJSONObject(1).getString("company_id")
        val charges = get("https://www.trading-portal.example/api/broker-directory-single.php?companyid=$id").getJSONArray("msg")
            .getJSONObject(0).getJSONArray("header").getJSONObject(0).getJSONArray("values")
        assertEquals(charges.getJSONObject(0).getString("column_value"), texts(detail.window.decorView, R.id.txtValue)[0])
    }

    @Test
    fun comparingTheTwoPickedBrokersShowsEachOnesValues() {
        val a = directory()
        // the first and second brokers, picked in the two spinners
        a.findViewById<android.widget.Spinner>(R.id.s1).setSelection(0)
        a.findViewById<android.widget.Spinner>(R.id.s2).setSelection(1)
        a.layOut()
        waitFor(300)
        a.findViewById<android.view.View>(R.id.FabCompareBrokers).performClick()
        val compare = next(a, CompareTwoBrokersActivity::class.java)
        waitFor(15000) { texts(compare.layOut().window.decorView, R.id.txtFirstValue).isNotEmpty() }
        val first = texts(compare.window.decorView, R.id.txtFirstValue)
        val second = texts(compare.window.decorView, R.id.txtSecondValue)
        val ids = compare.intent.getStringExtra("BrokerIds")!!.split(",").filter { it.isNotBlank() }
        val values = ids.map { id ->
            get("https://www.trading-portal.example/api/broker-directory-single.php?companyid=$id").getJSONArray("msg")
                .getJSONObject(0).getJSONArray("header").getJSONObject(0).getJSONArray("values").getJSONObject(0).getString("column_value")
        }
        assertEquals(values, listOf(first[0], second[0]))
    }

    @Test
    fun aCallBackRequestNeedsASignInAndANameThenIsSent() {
        val guest = directory()
        row(guest, 0).findViewById<android.view.View>(R.id.btnBrokerInfo).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = login()))
        val a = directory()
        row(a, 0).findViewById<android.view.View>(R.id.btnBrokerInfo).performClick()
        val form = next(a, ApplyCallbackActivity::class.java)
        form.findViewById<EditText>(R.id.etName).setText("")
        form.findViewById<android.view.View>(R.id.btn_ask_a_question).performClick()
        assertEquals("Please enter your name", form.findViewById<TextInputLayout>(R.id.inpName).error.toString())

        form.findViewById<EditText>(R.id.etName).setText("Demo Trader")
        form.findViewById<EditText>(R.id.etEmail).setText("demo@valririx.test")
        form.findViewById<EditText>(R.id.etPhone).setText("9000000001")
        form.findViewById<android.view.View>(R.id.btn_ask_a_question).performClick()
        waitFor(15000) { lastDialogMessage() == form.getString(R.string.msg_query_success) }
        assertEquals(form.getString(R.string.msg_query_success), lastDialogMessage())
    }

    @Test
    fun theFilterOpensWithTheServersAnnualChargeRangeAndListsTheChosenServiceType() {
        val a = directory()
        val page = get("https://www.brokerapp.example/api/broker-directory.php?limit=12&page_no=1")
        a.openFilter()
        val filter = next(a, `in`.valririx.activities.CompareBrokerFilterActivity::class.java)
        assertEquals(page.getString("min_price"), filter.findViewById<android.widget.TextView>(R.id.zo).text.toString())
        assertEquals(page.getString("max_price"), filter.findViewById<android.widget.TextView>(R.id.ur).text.toString())
        shadowOf(filter).clickMenuItem(R.id.done)
        assertEquals("Please select at least one filter to apply", ShadowToast.getTextOfLatestToast())
        filter.findViewById<android.widget.RadioButton>(R.id.Uf).isChecked = true
        shadowOf(filter).clickMenuItem(R.id.done)
        val list = next(filter, BrokersListActivity::class.java)
        waitFor(15000) { texts(list.layOut().window.decorView, R.id.txtBrokerName).isNotEmpty() }
        assertEquals(listOf("AngelOne", "Nuvama"), texts(list.window.decorView, R.id.txtBrokerName))
    }

    @Test
    fun theSearchFieldSuggestsABrokerAndOpensIt() {
        val a = directory()
        shadowOf(a).clickMenuItem(R.id.SearchBroker)
        val field = a.findViewById<android.widget.AutoCompleteTextView>(R.id.AutoSearchBroker)
        assertEquals(android.view.View.VISIBLE, field.visibility)
        field.setText("Ups")
        waitFor(5000) { field.adapter?.count == 1 }
        assertEquals("Upstox", field.adapter.getItem(0))
        // a tap on the suggestion
        field.onItemClickListener.onItemClick(null, null, 0, 0)
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(BrokerDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Upstox", detail.getStringExtra("BrokerTitle"))
    }
}
