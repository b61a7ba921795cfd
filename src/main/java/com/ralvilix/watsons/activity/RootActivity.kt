/*
 * Root screen that ties app-wide state, session changes, bottom-navigation badge counts and
 * incoming links to whatever fragment is shown. The init block starts two collectors. App states
 * go to the current fragment, which is unwrapped from MainFragment to its tab child. A newly
 * created guest session is pushed into AuthViewModel before the session manager is reset. initView
 * clears notifications and turns a pushed "url" extra into intent data. subscribeBnvMenuBadgeCount
 * must be called later: it resolves that intent as a link and keeps the basket and wishlist
 * badges, and their saved counts, in step.
 */
package com.ralvilix.watsons.activity

import android.app.NotificationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.SessionManager
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.MenuItemBadgeManager
import com.ralvilix.watsons.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.watsons.presentation.getPrefValue
import com.ralvilix.watsons.presentation.setPrefValue
import com.ralvilix.watsons.utilities.getChildFragment
import com.ralvilix.watsons.utilities.getNavHostChildFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val TAG = "RootActivity"

class RootActivity : BaseActivity() {
    internal val authViewModel by viewModel<AuthViewModel>()
    internal val sessionManager by inject<SessionManager>()
    /**
     * The badge manager is built with the basket and wishlist counts this activity last saved in
     * preferences, or 0 when none have been saved.
     */
    private val menuItemBadgeManager: MenuItemBadgeManager by inject {
        parametersOf(
            getPrefValue<Int>(this, BASKET_BADGE_COUNT, 0),
            getPrefValue<Int>(this, WISHLIST_BADGE_COUNT, 0)
        )
    }

    init {
        lifecycleScope.launchWhenCreated {
            AppStateManager.appState.collect { state ->
                when (lifecycle.currentState) {
                    Lifecycle.State.CREATED, Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> {
                        val fragment: Fragment? = getCurrentFragment()
                        if (fragment != null) {
                            // A fragment that does not implement StatePresentationHandler is
                            // passed as null by the safe cast.
                            present(state, fragment as? StatePresentationHandler)
                            Logger.d("Collected state -> $state and ${fragment::class.java}")
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // This collector runs only while the activity is resumed and is paused otherwise.
        lifecycleScope.launchWhenResumed {
            sessionManager.sessionState.collect { sessionState ->
                val currentState = lifecycle.currentState
                Logger.d("Token : inside collect $currentState")
                //emit session and reset
                when(sessionState) {
                    // Only GUEST_SESSION_CREATED leads to any action; every other session state is
                    // just logged.
                    SessionManager.SessionState.GUEST_SESSION_CREATED -> {
                        authViewModel.emitSession(SessionType.GUEST)
                        sessionManager.reset()
                        Logger.d("Token : guest session recreated on resume..update authViewModel")
                    }
                    else -> {
                        Logger.d("session state = $sessionState")
                    }
                }
            }
        }
    }

    /**
     * Returns the fragment that should present app states. That is the nav host's child, or the
     * fragment inside the current tab when the child is MainFragment. The result is null when
     * nothing is shown.
     */
    fun getCurrentFragment(): Fragment? {
        var currentFragment = getNavHostChildFragment()
        currentFragment = if (currentFragment is MainFragment) currentFragment.getChildFragment() else currentFragment
        return currentFragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_root)
        onHandlePushNotification()
    }

    /**
     * Cancels every notification this app has posted, then copies a pushed "url" extra into
     * intent.data. A missing extra leaves intent.data as it was.
     */
    private fun onHandlePushNotification() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        val url= intent.getStringExtra("url")
        Log.d("RootActivity", "onHandlePushNotification: $url")
        // The pushed url is then opened as a link would be, once the home tab shows (openDeepLink).
        url?.let { intent.data = Uri.parse(it) }
    }

    override fun showNoNetwork(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showEmptyData() {
    }

    override fun showError(error: UiError?) {
        Snackbar.make(findViewById(android.R.id.content), error?.errorMessage ?: "", Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        findViewById<View>(R.id.progressLayout).show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).gone()
    }

    /**
     * Besides the badges, this also opens any pending link first. Both onHandleUri and the badge
     * updates act only when the nav host's child is MainFragment, so call this once that fragment
     * is in place.
     */
    fun subscribeBnvMenuBadgeCount() {
        lifecycleScope.launch {
            openDeepLink()
        }
        lifecycleScope.launch {
            // Each new basket count is saved, so the next launch starts from it, and is shown as a
            // badge. Counts that arrive while another fragment is the nav host's child are neither
            // saved nor shown.
            menuItemBadgeManager.basketItemCount.collect {
                val navHostChildFragment = getNavHostChildFragment()
                if (navHostChildFragment is MainFragment) {
                    this@RootActivity.setPrefValue(this@RootActivity, BASKET_BADGE_COUNT, it)
                    navHostChildFragment.addBnvItemBadge(R.id.nav_bag, it)
                }
            }
        }
        lifecycleScope.launch {
            menuItemBadgeManager.wishlistItemCount.collect {
                val navHostChildFragment = getNavHostChildFragment()
                if (navHostChildFragment is MainFragment) {
                    navHostChildFragment.addBnvItemBadge(R.id.nav_wishlist, it)
                    this@RootActivity.setPrefValue(this@RootActivity, WISHLIST_BADGE_COUNT, it)
                }
            }
        }
    }

    /**
     * Asks Firebase Dynamic Links about the current intent. A dynamic link wins; otherwise
     * intent.data is used, whether it is a custom URI or the pushed url. Both listeners are scoped
     * to this activity.
     */
    private fun openDeepLink() {
        val dynamicLink = Firebase.dynamicLinks
            .getDynamicLink(intent)
        dynamicLink
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }
                Log.d(TAG, "openDeepLink: $deepLink")

                if (deepLink != null) {
                    onHandleUri(deepLink)
                } else {
                    // Check if this intent is started via a click on a custom App URI
                    val intentUri = intent.data
                    if (intentUri != null) {
                        onHandleUri(intentUri)
                        Log.d(
                            TAG,
                            "onCreate: ${intentUri.scheme} ${intentUri.host} ${intentUri.path} "
                        )
                    }
                }

                // reset activity intent
                intent.replaceExtras(Bundle())
                // Once the lookup succeeds, link or not, the extras, action, data and flags are
                // cleared so a later call on this same intent does not open the link again.
                intent.action = ""
                intent.data = null
                intent.flags = 0
            }
            .addOnFailureListener(this) { e -> Log.w(TAG, "getDynamicLink:onFailure", e) }
    }

    /**
     * Maps a link path to a RedirectPage plus query parameters and hands it to MainFragment. The
     * link is dropped when the path is null or another fragment is the nav host's child. Matching
     * is by substring and the first match wins: "/account/loyalty/x" gives LOYALTY, because
     * loyalty is checked before "/register".
     */
    private fun onHandleUri(intentUri: Uri) {
        val navHostChildFragment = getNavHostChildFragment()
        if (navHostChildFragment is MainFragment) {
            if (intentUri.path != null) {
                val params = mutableMapOf<String, String>()
                var page: RedirectPage? = null
                var redirectUri = ""
                intentUri.run {
                    if (this.path?.contains("/loyalty") == true || this.path == "/loyalty") {
                        page = RedirectPage.LOYALTY
                    } else if (this.path?.contains("/register") == true || this.path == "/register") {
                        page = RedirectPage.SIGN_UP
                    } else if (this.path?.contains("/product-details") == true || this.path == "/product-details") {
                        // A product link without an "id" query parameter leaves page null, so
                        // nothing opens. "/product-details?id=42" gives PDP with productId "42",
                        // while "/product-details" alone does nothing.
                        getQueryParameter("id")?.run {
                            params["productId"] = this
                            page = RedirectPage.PDP
                        }
                    } else if (this.path?.contains("/product-list") == true || this.path == "/product-list") {
                        // Product-list links always go to PLP. Each of categoryId, brandId and
                        // searchTerm is copied only when present, so params may be empty.
                        getQueryParameter("categoryId")?.run {
                            params["categoryId"] = this
                        }
                        getQueryParameter("brandId")?.run {
                            params["brandId"] = this
                        }
                        getQueryParameter("searchTerm")?.run {
                            params["searchTerm"] = this
                        }
                        page = RedirectPage.PLP
                    } else {
                        // Any other path becomes EXTERNAL with the whole URI string as the link;
                        // for every other page the link stays "".
                        redirectUri = intentUri.toString()
                        page = RedirectPage.EXTERNAL
                    }
                }
                // page!! is needed because page is a var assigned inside the run lambda, so Kotlin
                // cannot smart-cast it after the null check.
                if (page != null) {
                    navHostChildFragment.onRedirectPage(
                        RedirectLink(
                            title = "",
                            type = page!!,
                            link = redirectUri,
                            params = params
                        )
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "RootActivity"
        /**
         * These keys are shared by the preference reads that seed menuItemBadgeManager and the
         * writes in the badge collectors.
         */
        private const val BASKET_BADGE_COUNT = "basket_badge_count"
        private const val WISHLIST_BADGE_COUNT = "wishlist_badge_count"
    }
}
