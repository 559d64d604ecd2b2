package `in`.valririx.plans

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.InviteFriendActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.activities.RazorPayActivity
import `in`.valririx.activities.WalletActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.paytm.MyPaytmActivity
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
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

/** Plans with promo codes, the checkout they lead to (it stays unpaid here), wallet and referrals. */
@RunWith(RobolectricTestRunner::class)
class PlansTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun signIn(email: String = "demo@valririx.test", password: String = "demo1234", id: String = "1001") =
        UserDetails(app).saveUser(UserModel(userId = id, token = login(email, password), userPhone = "9000000001",
            myReferralCode = if (id == "1001") "DEMO1001" else "SECO1002"))

    private fun fromHomeDrawer(item: Int): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // Home fetches the app's configuration as it starts (live data switch, payment type, referral reward)
        waitFor(8000) { GetSetSharedPrefs(app).getBoolean(Constants.signalrActiveKey) }
        generateSequence { shadowOf(home).nextStartedActivity }.toList()
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        val next = generateSequence { shadowOf(home).nextStartedActivity }.last()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** The plans screen with its cards bound; returns the card of the plan named. */
    private fun plans(): PlansPagerActivity {
        val a = fromHomeDrawer(R.id.nav_plans) as PlansPagerActivity
        val cards = a.findViewById<RecyclerView>(R.id.plansScrollView)
        waitFor(8000) { (cards.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        return a
    }

    private fun PlansPagerActivity.card(name: String): View {
        val cards = findViewById<RecyclerView>(R.id.plansScrollView)
        layOut()
        return (0 until cards.childCount).map { cards.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txtPlanName).text == name }
    }

    private fun PlansPagerActivity.applyPromo(code: String) {
        findViewById<EditText>(R.id.enteredPromoET).setText(code)
        ShadowToast.reset()
        findViewById<View>(R.id.tvApplyPromo).performClick()
        waitFor(8000) { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun thePlansAndTheirOffersComeFromTheServerAndAPromoCodeLowersThePrice() {
        signIn()
        val a = plans()
        assertEquals(3, a.findViewById<RecyclerView>(R.id.plansScrollView).adapter!!.itemCount)
        a.card("Annual Plan").findViewById<View>(R.id.tv_view_offers).performClick()
        val offers = a.findViewById<RecyclerView>(R.id.rvPromoList)
        waitFor(8000) { (offers.adapter?.itemCount ?: 0) > 0 }
        // the codes of promo_codes.json for the annual plan that run on the data set's trading day
        assertEquals(2, offers.adapter!!.itemCount)
        a.applyPromo("YEARLY35")
        assertEquals("Promo Code Applied Successfully!", ShadowToast.getTextOfLatestToast())
        a.card("Annual Plan").findViewById<View>(R.id.llBuyNowPrime).performClick()
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(RazorPayActivity::class.java.name, pay.component!!.className)
        assertEquals("2599.35", pay.getStringExtra("DISCOUNT_PRICE"))
        assertEquals("YEARLY35", pay.getStringExtra("promocode"))
    }

    @Test
    fun aPromoCodeIsCheckedByTheServer() {
        signIn()
        val a = plans()
        a.card("Monthly Plan").findViewById<View>(R.id.tv_view_offers).performClick()
        waitFor(8000) { a.findViewById<View>(R.id.llPromoCode).visibility == View.VISIBLE }
        a.findViewById<EditText>(R.id.enteredPromoET).setText("")
        a.findViewById<View>(R.id.tvApplyPromo).performClick()
        assertEquals("Please enter promo code!!", ShadowToast.getTextOfLatestToast())
        a.applyPromo("YEARLY35")
        assertEquals("Promo code YEARLY35 is not valid for AdMonthly today", ShadowToast.getTextOfLatestToast())
        a.applyPromo("NOSUCHCODE")
        assertEquals("Invalid promo code", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llPromoCode).visibility)
    }

    @Test
    fun theCheckoutShowsThePlanAndOffersARetryWhenTheServerCannotBeReached() {
        signIn()
        val a = plans()
        a.card("Monthly Plan").findViewById<View>(R.id.llBuyNowPrime).performClick()
        val intent = shadowOf(a).nextStartedActivity
        // Without the server's order the Razorpay package is never opened (its background tasks block under
        // Robolectric and would hold up later tests).
        StubServer.shared().stop()
        try {
            val pay = Robolectric.buildActivity(RazorPayActivity::class.java, intent).setup().get()
            assertEquals("AdMonthly", pay.findViewById<TextView>(R.id.Xp).text.toString())
            assertEquals("499.00", pay.findViewById<TextView>(R.id.Kp).text.toString())
            waitFor(8000) { lastDialogMessage() != null }
            assertEquals("Oops!\nSome error occurred", lastDialogMessage())
        } finally {
            StubServer.shared().start()
        }
    }

    @Test
    fun withPaytmChosenThePaymentGoesToPaytmAndStaysUnpaid() {
        signIn()
        val a = plans()
        GetSetSharedPrefs(app).putString(Constants.paymentType, "1")
        a.card("Monthly Plan").findViewById<View>(R.id.llBuyNowPrime).performClick()
        GetSetSharedPrefs(app).putString(Constants.paymentType, "")
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(MyPaytmActivity::class.java.name, intent.component!!.className)
        val pay = Robolectric.buildActivity(MyPaytmActivity::class.java, intent).setup().get()
        val status = { pay.findViewById<TextView>(R.id.txtPaytmStatusMessage).text.toString() }
        waitFor(8000) { status().isNotEmpty() }
        // the stand-in takes no order: the payment is not completed
        assertEquals("Your payment of \u20b9499.00 for the AdMonthly plan was not completed. Your subscription hasn't been activated.", status())
    }

    @Test
    fun theWalletShowsTheBalanceAndNoTransactionsWhileNobodyHasPaid() {
        signIn()
        val a = plans()
        a.findViewById<View>(R.id.llWallet).performClick()
        val w = Robolectric.buildActivity(WalletActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitFor(8000) { w.findViewById<View>(R.id.tv_transactions_na).visibility == View.VISIBLE }
        assertTrue(w.findViewById<TextView>(R.id.tv_wallet_amt).text.toString().matches(Regex("\u20b90(\\.0)?")))
    }

    @Test
    fun inviteAFriendListsTheUsersWhoSignedUpWithTheCode() {
        signIn()
        val a = fromHomeDrawer(R.id.nav_invite) as InviteFriendActivity
        assertEquals("DEMO1001", a.findViewById<TextView>(R.id.tv_code).text.toString())
        assertTrue(a.findViewById<TextView>(R.id.referral_text).text.contains("both of you will get Rs.100 cash rewards"))
        val list = a.findViewById<RecyclerView>(R.id.rv_referredfriend)
        waitFor(8000) { (list.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        assertEquals(listOf("Second User"), texts(list, R.id.txtReferredName))
        assertEquals(listOf("11 Feb 2024, 06:40 PM"), texts(list, R.id.txtReferredDate))
        signIn("second@valririx.test", "second1234", "1002")
        val b = fromHomeDrawer(R.id.nav_invite)
        waitFor(3000)
        assertEquals(View.GONE, b.findViewById<View>(R.id.tv_myreferal).visibility)
    }

    @Test
    fun theOrdersSayThereAreNoneInEachTabAndOfferThePlans() {
        signIn()
        val a = fromHomeDrawer(R.id.nav_orders)
        val message = { a.findViewById<TextView>(R.id.text_info).text.toString() }
        waitFor(8000) { message().isNotEmpty() }
        assertEquals("You don't have any current orders/subscriptions yet, click on 'Buy Now' to get one", message())
        a.findViewById<View>(R.id.layoutThree).performClick()
        waitFor(300)
        assertEquals("You don't have any expired orders/subscriptions yet", message())
        a.findViewById<View>(R.id.button_info).performClick()
        assertEquals(PlansPagerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
