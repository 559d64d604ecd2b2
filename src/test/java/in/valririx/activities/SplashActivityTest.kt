package `in`.valririx.activities

import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    @Test
    fun signatureCheckRefusesAndFinishesTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutAStoredUserTheSplashGetsAndKeepsAGuestToken() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor(10000) { UserDetails(app).loadUser().token.isNotEmpty() }
        val user = UserDetails(app).loadUser()
        assertTrue(user.token.isNotEmpty())
        assertEquals("", user.userId)
    }

    @Test
    fun aUserIdWithoutATokenIsSignedOutAndSentToLogin() {
        val app = RuntimeEnvironment.getApplication()
        UserDetails(app).saveUser(UserModel(userId = "7", token = ""))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(UserModel(), UserDetails(app).loadUser())
    }
    @Test
    fun aSignedInUserIsRefreshedAndGoesHome() {
        val app = RuntimeEnvironment.getApplication()
        val token = login("demo@valririx.test", "demo1234")
        UserDetails(app).saveUser(UserModel(userId = "1001", token = token, userFcmToken = "fcm-token-1001"))
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor(15000) { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertEquals("Demo Trader", UserDetails(app).loadUser().userName)
    }

    private fun login(email: String, password: String): String {
        val body = okhttp3.FormBody.Builder().add("user_email", email).add("user_password", password).add("social_flag", "0").build()
        val request = okhttp3.Request.Builder().url("https://onboarding.api.example/webapi/Account/Token").post(body).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { return org.json.JSONObject(it.body()!!.string()).getString("resultData") }
    }
}
