package `in`.valririx.account

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.ChangePasswordActivity
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.SplashActivity
import `in`.valririx.activities.UserProfileActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.foundation.fromHomeDrawer
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import io.reactivex.disposables.CompositeDisposable
import `in`.valririx.repositories.UserAuthRepo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The profile and change-password screens, opened from Home's drawer as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndPasswordTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs up a user of its own at the server (so that changes stay with this test) and stores it. */
    private fun signUp(email: String, password: String): String {
        val body = okhttp3.FormBody.Builder().add("user_email", email).add("user_password", password)
            .add("user_name", "Pat Doe").add("social_flag", "0").add("login_type", "0").build()
        val request = okhttp3.Request.Builder().url("https://onboarding.api.example/webapi/Account/Token").post(body).build()
        return okhttp3.OkHttpClient().newCall(request).execute().use { JSONObject(it.body()!!.string()).getString("resultData") }
    }

    @Test
    fun theProfileShowsTheServersDetailsAndSavesAChange() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = login()))
        val a = fromHomeDrawer(R.id.nav_profile) as UserProfileActivity
        val text = { id: Int -> a.findViewById<EditText>(id).text.toString() }
        waitFor(8000) { text(R.id.profileCity) == "Pune" }
        assertEquals("Demo Trader", text(R.id.profileName))
        assertEquals("Maharashtra", text(R.id.profileState))
        assertEquals("9000000001", text(R.id.profilePhn))
        val male = { p: UserProfileActivity -> p.findViewById<android.widget.RadioButton>(R.id.radMale).isChecked }
        val complete = { p: UserProfileActivity -> p.findViewById<android.widget.TextView>(R.id.txtCompleteProfile).text.toString() }
        assertTrue(male(a))
        assertEquals("Profile is 75% Complete", complete(a))
        a.findViewById<EditText>(R.id.profilePhn).setText("12345")
        a.findViewById<Button>(R.id.tbtnEditSubmit).performClick()
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.profilePhn).setText("9000000001")
        a.findViewById<EditText>(R.id.profileCity).setText("Nagpur")
        a.findViewById<Button>(R.id.tbtnEditSubmit).performClick()
        waitFor(8000) { ShadowToast.getTextOfLatestToast() == "Profile Updated." }
        assertEquals("Profile Updated.", ShadowToast.getTextOfLatestToast())
        val token = UserDetails(app).loadUser().token
        val saved = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("https://api.valririx.in/api/NiftyPostAPI/m_view_my_profile/").header("Authorization", token).build()).execute()
            .use { JSONObject(it.body()!!.string()).getJSONObject("resultData") }
        assertEquals("Nagpur", saved.getString("city"))
        // the saved phone comes back as it was typed, with no error mark
        val again = fromProfile()
        waitFor(3000)
        assertEquals("9000000001", again.findViewById<EditText>(R.id.profilePhn).text.toString())
        assertEquals(null, again.findViewById<EditText>(R.id.profilePhn).error)
        // saved unchanged, the verified phone stays verified: not editable until it is changed and verified anew
        assertFalse(again.findViewById<EditText>(R.id.profilePhn).isEnabled)
        // the gender is sent back as it was shown, so the profile stays as complete as before
        assertTrue(male(again))
        assertEquals("Profile is 75% Complete", complete(again))
    }

    private fun fromProfile(): UserProfileActivity =
        Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup().get()

    @Test
    fun anEmptyNameIsNotSaved() {
        UserDetails(app).saveUser(UserModel(userId = "1002", token = login("second@valririx.test", "second1234")))
        val a = fromProfile()
        waitFor(8000) { a.findViewById<EditText>(R.id.profileName).text.isNotEmpty() }
        a.findViewById<EditText>(R.id.profileName).setText("")
        a.findViewById<Button>(R.id.tbtnEditSubmit).performClick()
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutASignedInUserTheProfileCloses() {
        UserDetails(app).saveUser(UserModel())
        assertTrue(fromProfile().isFinishing)
    }

    @Test
    fun thePasswordChangesAfterTheOldOneIsConfirmed() {
        val token = signUp("pat.doe@valririx.test", "first123")
        UserDetails(app).saveUser(UserModel(userId = "1", token = token))
        var refreshed = false
        UserAuthRepo().getCurrentUserUpdate(app, CompositeDisposable(), token).observeForever { refreshed = it }
        waitFor(8000) { refreshed }
        val a = fromHomeDrawer(R.id.nav_change_password) as ChangePasswordActivity
        fun submit(old: String, new: String, again: String = new) {
            a.findViewById<EditText>(R.id.s5).setText(old)
            a.findViewById<EditText>(R.id.p5).setText(new)
            a.findViewById<EditText>(R.id.h5).setText(again)
            a.findViewById<Button>(R.id.I0).performClick()
        }
        assertEquals(android.view.View.VISIBLE, a.findViewById<TextInputLayout>(R.id.p9).visibility)
        submit("first123", "second12", "second13")
        assertEquals("Both passwords do not match", a.findViewById<TextInputLayout>(R.id.i9).error)
        submit("wrong123", "second12")
        waitFor(8000) { lastDialogMessage() != null }
        assertEquals("The old password is wrong", lastDialogMessage())
        ShadowDialog.getLatestDialog().dismiss()
        submit("first123", "second12")
        waitFor(8000) { lastDialogMessage()?.startsWith("Your password") == true }
        assertEquals("Your password has been successfully updated", lastDialogMessage())
        assertTrue(login("pat.doe@valririx.test", "second12").startsWith("stub."))
    }

    @Test
    fun deletingTheAccountSignsOutAndEndsItsToken() {
        val token = signUp("leaving@valririx.test", "leave123")
        UserDetails(app).saveUser(UserModel(userId = "1", token = token))
        val a = fromProfile()
        a.findViewById<android.view.View>(R.id.txtDelAccount).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.txtYes).performClick()
        waitFor(8000) { a.isFinishing }
        assertEquals(UserModel(), UserDetails(app).loadUser())
        assertEquals(SplashActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val code = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("https://api.valririx.in/api/NiftyPostAPI/m_view_my_profile/").header("Authorization", token).build()).execute().use { it.code() }
        assertEquals(401, code)
        // the account is gone: its e-mail and password no longer log in
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etEmail).setText("leaving@valririx.test")
        login.findViewById<EditText>(R.id.etPassword).setText("leave123")
        login.findViewById<Button>(R.id.btnLogin).performClick()
        waitFor(8000) { lastDialogMessage() == "Invalid e-mail or password" }
        assertEquals("Invalid e-mail or password", lastDialogMessage())
    }

    @Test
    fun anUnverifiedEmailGetsACodeThatMustHaveSixDigitsAndMatch() {
        UserDetails(app).saveUser(UserModel(userId = "1", token = signUp("check.mail@valririx.test", "check123")))
        val a = fromProfile()
        waitFor(8000) { a.findViewById<android.view.View>(R.id.txtVerifyEmail).visibility == android.view.View.VISIBLE }
        a.findViewById<android.view.View>(R.id.txtVerifyEmail).performClick()
        waitFor(8000) { ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(R.id.title) != null }
        val otp = ShadowDialog.getLatestDialog()
        assertEquals("Check your Email !", otp.findViewById<android.widget.TextView>(R.id.title).text.toString())
        otp.findViewById<EditText>(R.id.otpView).setText("12")
        otp.findViewById<android.view.View>(R.id.save).performClick()
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast())
        otp.findViewById<EditText>(R.id.otpView).setText("000000")
        otp.findViewById<android.view.View>(R.id.save).performClick()
        waitFor(2000)
        // the server refused the code: the dialog stays
        assertTrue(otp.isShowing)
    }
}
