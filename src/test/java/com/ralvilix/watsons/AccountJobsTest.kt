/*
 * Drives the app's account screens under Robolectric against the local server that AppHost holds,
 * and also calls that server over HTTP to prepare or check state. Acct holds the shared steps:
 * launching to the sign-in tab, typing, tapping after a pause, waiting for a fragment that is
 * resumed and shown, and reading JSON with whatever token the app's TokenManager holds at that
 * moment. Each test starts from toSignIn or open, works through the UI, then checks either the
 * texts on screen or the profile fetched from the server. tearDown stops Koin after each test, so
 * the next launch can start its own Koin context.
 */
package com.ralvilix.watsons

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.account.*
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
import java.time.Duration

/** Steps shared by the account tests (each test has a fresh server); the server is also called directly, as the customer's other device would. */
internal object Acct {
    /**
     * Redirects are not followed, so a call to an endpoint that answers with a redirect returns
     * that 3xx response and its Location header unchanged.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    /**
     * The token is read from Koin on every call, so the default arguments of call and api follow
     * the session the app holds at that moment, guest or signed-in; Koin must already be started,
     * which AppHost.launch does first.
     */
    fun token() = KoinContextHandler.get().get<TokenManager>().authToken

    /**
     * removePrefix lets a caller pass either a relative path or a full URL on the same server,
     * such as a gateway URL the API returned; both end up as baseUrl plus path. A null token sends
     * no Authorization header, a null body makes a bodiless request, and the response comes back
     * open for the caller to read or close.
     */
    fun call(method: String, path: String, body: String? = null, token: String? = token(), type: String = "application/json") =
        http.newCall(Request.Builder().url(AppHost.server.baseUrl() + path.removePrefix(AppHost.server.baseUrl()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }.method(method, body?.toRequestBody(type.toMediaType())).build()).execute()

    /**
     * Reads the whole body and parses it as one JSON object; a null body fails on the non-null
     * assertion and a non-object body throws in JSONObject.
     */
    fun api(method: String, path: String, body: String? = null, token: String? = token()) =
        JSONObject(call(method, path, body, token).body!!.string())

    /** The card page's form: the [signed] fields and a Visa card [number]. */
    fun signedForm(signed: JSONObject, number: String = "4111111111111111") = signed.getJSONObject("signedData").let { f ->
        f.keys().asSequence().joinToString("&") { "$it=" + java.net.URLEncoder.encode(f.getString(it), "utf-8") }
    } + "&card_type=001&card_expiry_date=12-2031&card_number=$number"

    /**
     * The default account for every helper here; the password used with it elsewhere must match
     * this account on the server.
     */
    const val SARA = "sara@example.com"

    /**
     * Uses the password grant with token passed as null, so no Authorization header is sent, and
     * returns the data.token field of the answer.
     */
    fun login(email: String = SARA) = api("POST", "auth/v1/token", """{"grantType":"Password","serviceUrl":"app","username":"$email",
        "password":"Passw0rd!"}""", null).getJSONObject("data").getString("token")

    /**
     * Waits for the feed first so the bottom navigation is ready, then switches to the account
     * tab; the final wait asserts that sign-in is shown, which only holds when no customer session
     * is active.
     */
    fun toSignIn(): RootActivity = AppHost.launch().also {
        assertTrue(AppHost.waitUntil { AppHost.find<FeedFragment>(it) != null })
        it.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
        waitFor<SignInFragment>(it)
    }

    /**
     * Does not wait for the outcome; callers wait for the dashboard, an error dialog or a field
     * error themselves.
     */
    fun signIn(activity: RootActivity, email: String = SARA, password: String = "Passw0rd!") {
        val view = waitFor<SignInFragment>(activity).requireView()
        type(view, R.id.tetEmail, email)
        type(view, R.id.tetPassword, password)
        click(view, R.id.btnSignIn)
    }

    /** Starts, signs in and opens a dashboard entry. */
    inline fun <reified T : Fragment> open(entry: Int, email: String = SARA): Pair<RootActivity, T> {
        val activity = toSignIn()
        signIn(activity, email)
        // entry is the view id of a row on the dashboard; click pauses a second before tapping, so
        // the tap is not dropped by the app's guard.
        click(waitFor<MyAccountFragment>(activity).requireView(), entry)
        // waitFor's type argument is inferred from the declared return type, so it waits for T.
        return activity to waitFor(activity)
    }

    /**
     * Flattens the fragment tree depth first, each parent before its children, so a later entry is
     * a deeper or more recently added fragment.
     */
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    inline fun <reified T : Fragment> waitFor(activity: RootActivity): T {
        var found: T? = null
        assertTrue("${T::class.simpleName} shown", AppHost.waitUntil {
            // lastOrNull picks the last match in that order, and excluding fragments being removed
            // keeps a screen that is closing from being returned.
            found = all(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed && !it.isRemoving }
            // A DialogFragment only counts once its dialog is showing, so the caller can read the
            // dialog's window right away.
            found.let { it != null && (it !is DialogFragment || it.dialog?.isShowing == true) }
        })
        // The non-null assertion is safe here only because waitUntil returned true after found was
        // set to a qualifying fragment.
        return found!!
    }

    /**
     * A dialog fragment's views live in its dialog's window, so its decor view is the root;
     * otherwise requireView throws when the fragment has no view.
     */
    fun view(f: Fragment): View = (f as? DialogFragment)?.dialog?.window?.decorView ?: f.requireView()
    fun type(root: View, id: Int, text: String) = root.findViewById<TextView>(id).setText(text)
    /**
     * Returns null while the layout shows no error, which is how the tests tell a refused field
     * from an accepted one.
     */
    fun error(root: View, id: Int) = root.findViewById<TextInputLayout>(id).error

    /** Taps once a second has passed, as a person would (the app drops taps less than a second apart). */
    fun click(root: View, id: Int) {
        // Advancing the main looper by 1100 ms, just over one second, also runs any work the app
        // posted in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // performClick returns true only when a click listener ran, so the assertion catches a
        // view that has no listener yet.
        assertTrue(root.findViewById<View>(id).performClick())
    }

    /** Taps the row at [position] or the one whose texts hold [text]. */
    fun clickRow(list: RecyclerView, position: Int = -1, text: String? = null): View {
        var row: View? = null
        assertTrue("row", AppHost.waitUntil {
            // Measures the list at 1080 px wide and up to 5000 px high, then lays it out, so rows
            // are bound without a real frame; this repeats on each poll so rows that arrive later
            // are found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            // With no text, the position must be given: the default -1 never matches a holder, so
            // the wait would fail; with text, the first laid-out child whose texts contain it as a
            // substring is taken.
            row = if (text == null) list.findViewHolderForAdapterPosition(position)?.itemView
            else (0 until list.childCount).map(list::getChildAt).firstOrNull { v -> AppHost.texts(v).any { text in it } }
            row != null
        })
        row!!.performClick()
        return row!!
    }

    /** Runs the sign-in stand-in screen that the app started for a result, and hands its result back. */
    fun passStandIn(activity: RootActivity) {
        // The screen the app started for a result; its class is loaded by name from the intent's
        // component and only created, so whatever result it sets during creation is what gets read
        // back.
        val started = shadowOf(activity).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).create().get()
        // Delivers that result code and intent to the app's activity as if the started screen had
        // finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Returns whether the latest dialog became a showing SuccessDialog, so callers assert on it.
     */
    fun success() = AppHost.waitUntil { (ShadowDialog.getLatestDialog() as? SuccessDialog)?.isShowing == true }
    /**
     * Fetched with the app's current token, so it is the signed-in customer's own overview.
     */
    fun profile(): JSONObject = api("GET", "api/v1/users/my-account/overview").getJSONObject("data")
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @After
    fun tearDown() = stopKoin()

    private fun session() = KoinContextHandler.get().get<TokenManager>().sessionType
    /**
     * containsAll compares whole strings, so each expected text must equal one shown text exactly.
     */
    private fun shows(activity: RootActivity, vararg texts: String) = AppHost.waitUntil { AppHost.texts(activity).containsAll(texts.toList()) }

    @Test
    fun `sign in checks its fields, refuses a wrong password, then opens the dashboard`() {
        val activity = Acct.toSignIn()
        val view = Acct.waitFor<SignInFragment>(activity).requireView()
        // Tapping with empty fields must show the e-mail error before any server call.
        Acct.click(view, R.id.btnSignIn)
        assertTrue("e-mail required", Acct.error(view, R.id.tilEmail) != null)
        Acct.signIn(activity, password = "not-her-password")
        // The wrong password brings up a ConfirmationDialog; once it is dismissed, the session
        // must still be a guest one.
        Acct.waitFor<ConfirmationDialog>(activity).dismiss()
        assertEquals(SessionType.GUEST, session())
        Acct.signIn(activity)
        // These dashboard texts come from the server's profile, so they show that the customer
        // really signed in.
        assertTrue(shows(activity, "Sara Haddad", "2500 points worth AED 25", "800 1234", "care@shop.example"))
        assertEquals(SessionType.USER, session())
    }

    @Test
    fun `a new Facebook user completes the social form and is registered`() {
        val activity = Acct.toSignIn()
        Acct.click(Acct.waitFor<SignInFragment>(activity).requireView(), R.id.loginFB)
        // Hands the social sign-in screen's result back to the app, which then asks for the
        // missing details.
        Acct.passStandIn(activity)
        val form = Acct.view(Acct.waitFor<SocialFormDialog>(activity))
        Acct.click(form, R.id.btnConfirmDetails)
        // An empty mobile number is refused in the form itself.
        assertTrue("mobile required", Acct.error(form, R.id.tilMobileNumber) != null)
        Acct.type(form, R.id.tieMobileNumber, "509876543")
        // The server answers once the form has closed, as over a real network (this local one is faster than the dialog).
        synchronized(AppHost.server) { Acct.click(form, R.id.btnConfirmDetails) }
        Acct.waitFor<MyAccountFragment>(activity)
        assertTrue(shows(activity, "Facebook User"))
    }

    @Test
    fun `a known Google account signs in without the form`() {
        val activity = Acct.toSignIn()
        Acct.click(Acct.waitFor<SignInFragment>(activity).requireView(), R.id.loginG)
        // For a known account, the result leads straight to the dashboard, with no social form.
        Acct.passStandIn(activity)
        Acct.waitFor<MyAccountFragment>(activity)
        assertTrue(shows(activity, "Sara Haddad"))
    }

    @Test
    fun `sign up registers the customer and signs in`() {
        val activity = Acct.toSignIn()
        val link = Acct.waitFor<SignInFragment>(activity).requireView().findViewById<TextView>(R.id.tvRegister)
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        val form = Acct.waitFor<SignUpFragment>(activity).requireView()
        listOf(R.id.tieFirstName to "Layla", R.id.tieLastName to "Nasser", R.id.tieEmail to "layla@example.com",
            R.id.tieMobileNumber to "509998877", R.id.tetNewPassword to "secret").forEach { Acct.type(form, it.first, it.second) }
        // The password rules are shown as hints before the form is submitted.
        assertTrue(AppHost.texts(form).containsAll(listOf("At least 7 characters", "A letter and a number")))
        Acct.click(form, R.id.btnSignUp)
        // "secret" has no digit, so it is refused; "secret1" has seven characters with a letter
        // and a digit, and passes.
        assertTrue("needs a digit", Acct.error(form, R.id.tilNewPassword) != null)
        Acct.type(form, R.id.tetNewPassword, "secret1")
        Acct.click(form, R.id.btnSignUp)
        Acct.waitFor<MyAccountFragment>(activity)
        assertTrue(shows(activity, "Layla Nasser"))
    }

    @Test
    fun `forgot password refuses an unknown e-mail, then sends a reset link to the typed e-mail`() {
        val activity = Acct.toSignIn()
        val signIn = Acct.waitFor<SignInFragment>(activity).requireView()
        Acct.type(signIn, R.id.tetEmail, Acct.SARA)
        Acct.click(signIn, R.id.btnForgotPassword)
        val dialog = Acct.view(Acct.waitFor<ForgotPasswordDialog>(activity))
        // The dialog is prefilled with the e-mail already typed on the sign-in screen.
        assertEquals(Acct.SARA, dialog.findViewById<TextView>(R.id.tetEmail).text.toString())
        Acct.type(dialog, R.id.tetEmail, "nobody@example.com")
        Acct.click(dialog, R.id.btnSendResetLink)
        val refused = Acct.waitFor<ConfirmationDialog>(activity)
        // The refusal names the e-mail that was typed, not the prefilled one.
        assertTrue(AppHost.texts(Acct.view(refused)).any { "nobody@example.com" in it })
        refused.dismiss()
        Acct.type(dialog, R.id.tetEmail, Acct.SARA)
        Acct.click(dialog, R.id.btnSendResetLink)
        assertTrue(Acct.success())
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { Acct.SARA in it })
    }

    @Test
    fun `sign out, once confirmed, starts a new guest session`() {
        val activity = Acct.toSignIn()
        Acct.signIn(activity)
        Acct.click(Acct.waitFor<MyAccountFragment>(activity).requireView(), R.id.ivSignOut)
        // The customer's token is kept before confirming, so the later check can see that it was
        // replaced.
        val customer = Acct.token()
        Acct.click(Acct.view(Acct.waitFor<ConfirmationDialog>(activity)), R.id.bAction)
        Acct.waitFor<SignInFragment>(activity)
        // Both must hold: a guest session and a token other than the customer's.
        assertTrue(AppHost.waitUntil { session() == SessionType.GUEST && Acct.token() != customer })
    }

    @Test
    fun `edit the profile with the salutation list and the date picker`() {
        val (activity, screen) = Acct.open<ProfileDetailsFragment>(R.id.ivPersonalDetails)
        val view = screen.requireView()
        // Waits until the server's profile has filled the form, so later edits are not overwritten
        // by a late load.
        assertTrue(AppHost.waitUntil { view.findViewById<TextView>(R.id.tieFirstName).text.toString() == "Sara" })
        Acct.click(view, R.id.tieSalutation)
        // Matches by substring, so the first laid-out row whose texts contain "Dr" is tapped.
        Acct.clickRow(Acct.view(Acct.waitFor<ListDialog>(activity)).findViewById(R.id.simpleListView), text = "Dr")
        Acct.click(view, R.id.tieDay)
        (Acct.waitFor<DatePickerFragment>(activity).dialog as DatePickerDialog).run {
            // DatePicker months count from zero, so 5 is June and the saved date is 1991-06-20.
            updateDate(1991, 5, 20)
            getButton(BUTTON_POSITIVE).performClick()
        }
        Acct.type(view, R.id.tieLastName, "Saleh")
        Acct.click(view, R.id.bSaveChanges)
        assertTrue(Acct.success())
        val saved = Acct.profile()
        // take(10) keeps the yyyy-MM-dd part of the stored date of birth, dropping any time part.
        assertEquals("Dr Saleh 1991-06-20", saved.getString("title") + " " + saved.getString("lastName") + " " + saved.getString("dateOfBirth").take(10))
    }

    @Test
    fun `change password refuses a wrong current password, then changes it`() {
        val (activity, screen) = Acct.open<ChangePasswordFragment>(R.id.ivChangePassword)
        val view = screen.requireView()
        Acct.type(view, R.id.tetOldPassword, "Wrong0ne!")
        Acct.type(view, R.id.tetNewPassword, "NewPass99")
        Acct.click(view, R.id.bUpdatePassword)
        // A wrong current password is refused with a ConfirmationDialog, which is dismissed before
        // retrying with the right one.
        Acct.waitFor<ConfirmationDialog>(activity).dismiss()
        Acct.type(view, R.id.tetOldPassword, "Passw0rd!")
        Acct.click(view, R.id.bUpdatePassword)
        assertTrue(Acct.success())
        // Signing in with the new password returning 200 proves the server stored the change.
        assertEquals(200, Acct.call("POST", "auth/v1/token", """{"grantType":"Password","serviceUrl":"app","username":"${Acct.SARA}","password":"NewPass99"}""").code)
    }

    @Test
    fun `communication preferences are saved`() {
        val (_, screen) = Acct.open<CommunicationPreferencesFragment>(R.id.ivPreferences)
        val sms = screen.requireView().findViewById<CompoundButton>(R.id.cbSmsPreference)
        // Waits until the saved preference has loaded as checked before turning it off.
        assertTrue(AppHost.waitUntil { sms.isChecked })
        sms.isChecked = false
        Acct.click(screen.requireView(), R.id.bSaveChanges)
        assertTrue(Acct.success())
        // Expects SMS off and e-mail still on, so only the changed preference was altered.
        assertEquals(false to true, Acct.profile().let { it.getBoolean("receiveSMSNotifications") to it.getBoolean("receiveEmailNotifications") })
    }
}
