package com.ralvilix.watsons

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Looper
import java.time.Duration
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.account.ChangePasswordFragment
import com.ralvilix.watsons.presentation.account.CommunicationPreferencesFragment
import com.ralvilix.watsons.presentation.account.ConfirmationDialog
import com.ralvilix.watsons.presentation.account.DatePickerFragment
import com.ralvilix.watsons.presentation.account.ForgotPasswordDialog
import com.ralvilix.watsons.presentation.account.ListDialog
import com.ralvilix.watsons.presentation.account.MyAccountFragment
import com.ralvilix.watsons.presentation.account.ProfileDetailsFragment
import com.ralvilix.watsons.presentation.account.SignInFragment
import com.ralvilix.watsons.presentation.account.SignUpFragment
import com.ralvilix.watsons.presentation.account.social.SocialFormDialog
import com.ralvilix.watsons.presentation.common.components.SuccessDialog
import com.ralvilix.watsons.presentation.home.FeedFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.launcher.AppHost

/** Steps shared by the account tests: start, sign in, reach screens, call the server as a second device would. */
internal object Acct {
    private val http = OkHttpClient.Builder().followRedirects(false).build()

    fun call(method: String, path: String, body: String? = null, token: String? = null, type: String = "application/json"): okhttp3.Response =
        http.newCall(Request.Builder().url(AppHost.server.baseUrl() + path).apply { token?.let { header("Authorization", "Bearer $it") } }
            .method(method, body?.toRequestBody(type.toMediaType())).build()).execute()

    fun api(method: String, path: String, body: String? = null, token: String? = token()): JSONObject =
        JSONObject(call(method, path, body, token).body!!.string())

    fun token(): String? = KoinContextHandler.getOrNull()?.get<TokenManager>()?.authToken

    /** Registers a new customer on the server (as another device would) and returns the e-mail. */
    fun newCustomer(first: String = "Nadia"): String {
        val email = "${first.lowercase()}.${System.nanoTime()}@example.com"
        val guest = api("POST", "auth/v1/token", """{"grantType":"Anonymous","serviceUrl":"app"}""", null).getJSONObject("data").getString("token")
        api("POST", "api/v1/users/registration", """{"email":"$email","password":"Passw0rd!","firstName":"$first","lastName":"Karim",
            "mobile":{"dialCode":"+971","number":"5${(10000000..99999999).random()}"}}""", guest)
        return email
    }

    /** The customer's token on another device. */
    fun login(email: String, password: String = "Passw0rd!") = api("POST", "auth/v1/token",
        """{"grantType":"Password","serviceUrl":"app","username":"$email","password":"$password"}""", null).getJSONObject("data").getString("token")

    fun toSignIn(): RootActivity {
        val activity = AppHost.launch()
        assertTrue(AppHost.waitUntil { AppHost.find<FeedFragment>(activity) != null })
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
        waitFor<SignInFragment>(activity)
        return activity
    }

    fun signIn(activity: RootActivity, email: String = "sara@example.com", password: String = "Passw0rd!"): MyAccountFragment {
        val view = waitFor<SignInFragment>(activity).requireView()
        type(view, R.id.tetEmail, email)
        type(view, R.id.tetPassword, password)
        click(view, R.id.btnSignIn)
        return waitFor(activity)
    }

    /** Starts, signs in and opens a dashboard entry (R.id.ivAddressBook, ...). */
    inline fun <reified T : Fragment> open(entry: Int, email: String = "sara@example.com"): Pair<RootActivity, T> {
        val activity = toSignIn()
        click(signIn(activity, email).requireView(), entry)
        return activity to waitFor(activity)
    }

    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    inline fun <reified T : Fragment> waitFor(activity: RootActivity): T {
        var found: T? = null
        val ok = AppHost.waitUntil {
            found = all(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed && !it.isRemoving }
            found != null && (found !is DialogFragment || (found as DialogFragment).dialog?.isShowing == true)
        }
        if (!ok) println("DUMP " + all(activity.supportFragmentManager).map { it.javaClass.simpleName + ":" + it.lifecycle.currentState } + " texts " + AppHost.texts(activity) + " dialog " + ShadowDialog.getLatestDialog()?.let { AppHost.texts(it.window!!.decorView) } + " session " + KoinContextHandler.get().get<TokenManager>().sessionType)
        assertTrue("${T::class.simpleName} shown", ok)
        return found!!
    }

    fun view(f: Fragment): View = (f as? DialogFragment)?.dialog?.window?.decorView ?: f.requireView()
    /** Taps after a second has passed, as a person would (the app drops taps closer than a second apart). */
    fun click(root: View, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(root.findViewById<View>(id).performClick())
    }
    fun type(root: View, id: Int, text: String) = root.findViewById<TextView>(id).setText(text)
    fun error(root: View, id: Int): CharSequence? = (root.findViewById<View>(id) as com.google.android.material.textfield.TextInputLayout).error

    fun clickRow(list: RecyclerView, position: Int) {
        assertTrue(AppHost.waitUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.findViewHolderForAdapterPosition(position) != null
        })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Runs the sign-in stand-in screen that the app started for a result and hands its result back. */
    fun passStandIn(activity: RootActivity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).create().get()
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Taps the row that shows [text]. */
    fun clickRow(list: RecyclerView, text: String) {
        var row: View? = null
        assertTrue("row $text", AppHost.waitUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHost.texts(it) }
            row != null
        })
        row!!.performClick()
    }

    fun success(): SuccessDialog? = (ShadowDialog.getLatestDialog() as? SuccessDialog)?.takeIf { it.isShowing }
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @After
    fun tearDown() = stopKoin()

    @org.junit.Before
    fun logs() { org.robolectric.shadows.ShadowLog.stream = System.out; println("TEST " + name.methodName) }

    @get:org.junit.Rule
    val name = org.junit.rules.TestName()

    private fun session() = KoinContextHandler.get().get<TokenManager>().sessionType

    @Test
    fun `J58 J62 J77 sign in opens the dashboard with profile, loyalty and contacts`() {
        val activity = Acct.toSignIn()
        assertTrue(AppHost.texts(activity).containsAll(listOf("800 1234", "care@shop.example")))
        Acct.signIn(activity)
        assertTrue(AppHost.waitUntil { AppHost.texts(activity).containsAll(listOf("Sara Haddad", "2500 points worth AED 25", "800 1234")) })
        assertEquals(SessionType.USER, session())
    }

    @Test
    fun `J59 social sign-in of a new Facebook user completes the form and registers`() {
        val activity = Acct.toSignIn()
        Acct.click(Acct.waitFor<SignInFragment>(activity).requireView(), R.id.loginFB)
        Acct.passStandIn(activity)
        val form = Acct.view(Acct.waitFor<SocialFormDialog>(activity))
        assertEquals("facebook.user@example.com", form.findViewById<TextView>(R.id.tieEmail).text.toString())
        Acct.click(form, R.id.btnConfirmDetails)
        assertEquals("Mobile required", null == Acct.error(form, R.id.tilMobileNumber), false)
        Acct.type(form, R.id.tieMobileNumber, "509876543")
        // The server answers once the form has closed, as over a real network (a local server is faster than the dialog).
        synchronized(AppHost.server) { Acct.click(form, R.id.btnConfirmDetails) }
        Acct.waitFor<MyAccountFragment>(activity)
        assertTrue(AppHost.waitUntil { "Facebook User" in AppHost.texts(activity) })
        assertEquals(SessionType.USER, session())
    }

    @Test
    fun `J59 a known Google account signs in without the form`() {
        val activity = Acct.toSignIn()
        Acct.click(Acct.waitFor<SignInFragment>(activity).requireView(), R.id.loginG)
        Acct.passStandIn(activity)
        Acct.waitFor<MyAccountFragment>(activity)
        assertTrue(AppHost.waitUntil { "Sara Haddad" in AppHost.texts(activity) })
    }

    @Test
    fun `J60 sign up registers the customer and signs in`() {
        val activity = Acct.toSignIn()
        val register = Acct.waitFor<SignInFragment>(activity).requireView().findViewById<TextView>(R.id.tvRegister)
        (register.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(register) }
        val form = Acct.waitFor<SignUpFragment>(activity).requireView()
        Acct.type(form, R.id.tieFirstName, "Layla")
        Acct.type(form, R.id.tieLastName, "Nasser")
        Acct.type(form, R.id.tieEmail, "layla.${System.nanoTime()}@example.com")
        Acct.type(form, R.id.tieMobileNumber, "5${(10000000..99999999).random()}")
        Acct.type(form, R.id.tetNewPassword, "secret")
        Acct.click(form, R.id.btnSignUp)
        assertNotNull("password rules", Acct.error(form, R.id.tilNewPassword))
        Acct.type(form, R.id.tetNewPassword, "secret12")
        Acct.click(form, R.id.btnSignUp)
        Acct.waitFor<MyAccountFragment>(activity)
        assertTrue(AppHost.waitUntil { "Layla Nasser" in AppHost.texts(activity) })
    }

    @Test
    fun `J61 forgot password sends a reset link to the typed e-mail`() {
        val activity = Acct.toSignIn()
        val signIn = Acct.waitFor<SignInFragment>(activity).requireView()
        Acct.type(signIn, R.id.tetEmail, "sara@example.com")
        Acct.click(signIn, R.id.btnForgotPassword)
        val dialog = Acct.view(Acct.waitFor<ForgotPasswordDialog>(activity))
        assertEquals("sara@example.com", dialog.findViewById<TextView>(R.id.tetEmail).text.toString())
        Acct.click(dialog, R.id.btnSendResetLink)
        assertTrue(AppHost.waitUntil { Acct.success() != null })
        assertTrue(AppHost.texts(Acct.success()!!.window!!.decorView).any { "sara@example.com" in it })
    }

    @Test
    fun `J63 J78 sign out asks for confirmation and starts a new guest session`() {
        val activity = Acct.toSignIn()
        val account = Acct.signIn(activity)
        val userToken = Acct.token()
        Acct.click(account.requireView(), R.id.ivSignOut)
        Acct.click(Acct.view(Acct.waitFor<ConfirmationDialog>(activity)), R.id.bAction)
        Acct.waitFor<SignInFragment>(activity)
        assertEquals(SessionType.GUEST, session())
        assertTrue(userToken != Acct.token())
    }

    @Test
    fun `J64 J78 edit the profile with the salutation list and the date picker`() {
        val email = Acct.newCustomer("Huda")
        val (activity, details) = Acct.open<ProfileDetailsFragment>(R.id.ivPersonalDetails, email)
        val view = details.requireView()
        assertTrue(AppHost.waitUntil { view.findViewById<TextView>(R.id.tieFirstName).text.toString() == "Huda" })
        Acct.click(view, R.id.tieSalutation)
        Acct.clickRow(Acct.view(Acct.waitFor<ListDialog>(activity)).findViewById(R.id.simpleListView), 3)
        assertTrue(AppHost.waitUntil { view.findViewById<TextView>(R.id.tieSalutation).text.toString() == "Dr" })
        Acct.click(view, R.id.tieDay)
        (Acct.waitFor<DatePickerFragment>(activity).dialog as DatePickerDialog).run {
            updateDate(1991, 5, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertTrue(AppHost.waitUntil { view.findViewById<TextView>(R.id.tieYear).text.toString() == "1991" })
        Acct.type(view, R.id.tieLastName, "Saleh")
        Acct.click(view, R.id.bSaveChanges)
        assertTrue(AppHost.waitUntil { Acct.success() != null })
        val saved = Acct.api("GET", "api/v1/users/my-account/overview").getJSONObject("data")
        assertEquals(listOf("Dr", "Saleh", "1991-06-20"), listOf(saved.getString("title"), saved.getString("lastName"), saved.getString("dateOfBirth").take(10)))
    }

    @Test
    fun `J65 change password refuses a wrong current password, then changes it`() {
        val email = Acct.newCustomer("Omar")
        val (activity, screen) = Acct.open<ChangePasswordFragment>(R.id.ivChangePassword, email)
        val view = screen.requireView()
        Acct.type(view, R.id.tetOldPassword, "Wrong0ne!")
        Acct.type(view, R.id.tetNewPassword, "NewPass99")
        Acct.click(view, R.id.bUpdatePassword)
        Acct.waitFor<ConfirmationDialog>(activity).dismiss()
        Acct.type(view, R.id.tetOldPassword, "Passw0rd!")
        Acct.click(view, R.id.bUpdatePassword)
        assertTrue(AppHost.waitUntil { Acct.success() != null })
        assertEquals(200, Acct.call("POST", "auth/v1/token", """{"grantType":"Password","serviceUrl":"app","username":"$email","password":"NewPass99"}""").code)
    }

    @Test
    fun `J66 communication preferences are saved`() {
        val email = Acct.newCustomer("Rana")
        val (_, screen) = Acct.open<CommunicationPreferencesFragment>(R.id.ivPreferences, email)
        val sms = screen.requireView().findViewById<CompoundButton>(R.id.cbSmsPreference)
        assertTrue(AppHost.waitUntil { sms.isChecked })
        sms.isChecked = false
        Acct.click(screen.requireView(), R.id.bSaveChanges)
        assertTrue(AppHost.waitUntil { Acct.success() != null })
        val saved = Acct.api("GET", "api/v1/users/my-account/overview").getJSONObject("data")
        assertEquals(false to true, saved.getBoolean("receiveSMSNotifications") to saved.getBoolean("receiveEmailNotifications"))
    }

    @Test
    fun `sign-in and sign-up checks and refusals`() {
        val activity = Acct.toSignIn()
        val signIn = Acct.waitFor<SignInFragment>(activity).requireView()
        Acct.click(signIn, R.id.btnSignIn)
        assertNotNull("empty e-mail", Acct.error(signIn, R.id.tilEmail))
        Acct.type(signIn, R.id.tetEmail, "sara@example.com")
        Acct.type(signIn, R.id.tetPassword, "not-her-password")
        Acct.click(signIn, R.id.btnSignIn)
        val refused = Acct.view(Acct.waitFor<ConfirmationDialog>(activity))
        assertTrue(AppHost.texts(refused).toString(), AppHost.texts(refused).isNotEmpty())
        assertEquals(SessionType.GUEST, session())
    }
}
