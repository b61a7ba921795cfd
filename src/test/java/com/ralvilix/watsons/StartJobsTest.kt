/*
 * Drives the app end to end under Robolectric. Each test launches RootActivity through AppHost,
 * then polls for fragments to see which screen is showing, and reads state from the global Koin
 * context. The server held by AppHost stays the same across tests, so resetConfig clears the two
 * flags tests set and stops Koin after each test. The session tests first reach the home tab and
 * then change the server's token state. They then call CategoryRepository directly and check
 * whether the request still succeeds and which session the app ends up with.
 */
package com.ralvilix.watsons

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.base.SessionManager
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.account.MyAccountFragment
import com.ralvilix.watsons.presentation.account.SignInFragment
import com.ralvilix.watsons.presentation.config.ForceUpdateFragment
import com.ralvilix.watsons.presentation.config.MaintenanceFragment
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.home.FeedFragment
import com.ralvilix.watsons.presentation.order.BasketFragment
import com.ralvilix.watsons.presentation.shop.CategoryFragment
import com.ralvilix.watsons.presentation.wishlist.WishlistFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.launcher.AppHost

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val server = AppHost.server

    @After
    fun resetConfig() {
        // Both flags go back to false after every test, so a maintenance or force-update flag set
        // by one test does not block a later test's launch.
        server.setConfigFlag("enable_maintenance", false)
        server.setConfigFlag("enable_force_update", false)
        // Stopping Koin after each test means koin() in the next test reads only what that test's
        // own launch registered.
        stopKoin()
    }

    /**
     * Reads from the global Koin context, so this must be called after a launch; Koin's handler
     * throws when no context has been started.
     */
    private inline fun <reified T> koin(): T = KoinContextHandler.get().get()

    /**
     * Returns only once FeedFragment is found; assertTrue fails the test if waitUntil gives up
     * first. The prefs are handed to the launch, as the badge test does with saved counts.
     */
    private fun startToHome(prefs: Map<String, Int> = emptyMap()): RootActivity {
        val activity = AppHost.launch(prefs = prefs)
        assertTrue("home tab", AppHost.waitUntil { AppHost.find<FeedFragment>(activity) != null })
        return activity
    }

    @Test
    fun `the splash loads the config, makes a guest session and opens the home tab`() {
        val activity = startToHome()
        assertTrue(AppHost.find<MainFragment>(activity) != null)
        // The contact e-mail asserted here is the one in the config the server hands out.
        assertEquals("care@shop.example", activity.getViewModel<ConfigViewModel>().configuration.value?.contactEmail)
        // No sign-in happens here, so the session the splash stores must be a guest one.
        assertEquals(SessionType.GUEST, koin<TokenManager>().sessionType)
    }

    @Test
    fun `the maintenance flag shows the maintenance screen`() {
        // The flag is set before launch so the config read during startup already carries it.
        server.setConfigFlag("enable_maintenance", true)
        val activity = AppHost.launch()
        assertTrue(AppHost.waitUntil { AppHost.find<MaintenanceFragment>(activity) != null })
        // MainFragment stays absent because startup stops at maintenance and never reaches the tab
        // host.
        assertEquals(null, AppHost.find<MainFragment>(activity))
    }

    @Test
    fun `a required update shows the force-update screen`() {
        server.setConfigFlag("enable_force_update", true)
        val activity = AppHost.launch()
        assertTrue(AppHost.waitUntil { AppHost.find<ForceUpdateFragment>(activity) != null })
        assertEquals(listOf("A new version is available. Please update."), AppHost.texts(AppHost.find<ForceUpdateFragment>(activity)!!.requireView()))
    }

    @Test
    fun `a 401 refreshes the token and the request is retried`() {
        startToHome()
        val tokens = koin<TokenManager>()
        val before = tokens.authToken to tokens.refreshToken
        // Only the access tokens are made to fail; the refresh token is kept, so the app can
        // recover by refreshing.
        server.expireTokens()
        assertTrue(runBlocking { koin<CategoryRepository>().getCategories() } is Result.Success)
        // A new access token is expected while the refresh token stays the same as before.
        assertNotEquals(before.first, tokens.authToken)
        assertEquals(before.second, tokens.refreshToken)
        assertEquals(SessionManager.SessionState.SESSION_REFRESHED, koin<SessionManager>().sessionState.value)
    }

    @Test
    fun `when the refresh fails a new guest session is made`() {
        startToHome()
        val tokens = koin<TokenManager>()
        val before = tokens.refreshToken
        // Both access and refresh tokens are refused here. A changed refresh token afterwards
        // shows that a new guest session replaced the old one.
        server.endSessions()
        assertTrue(runBlocking { koin<CategoryRepository>().getCategories() } is Result.Success)
        assertNotEquals(before, tokens.refreshToken)
        assertEquals(SessionType.GUEST, tokens.sessionType)
    }

    @Test
    fun `when the refresh fails and no guest session can be made, the request fails and the session is marked failed`() {
        startToHome()
        server.endSessions()
        // With guest sessions refused as well, no recovery path is left, so the request fails.
        server.refuseGuestSessions = true
        assertTrue(runBlocking { koin<CategoryRepository>().getCategories() } !is Result.Success)
        assertEquals(SessionManager.SessionState.FAILED_TO_CREATE_SESSION, koin<SessionManager>().sessionState.value)
    }

    @Test
    fun `a 401 after sign-out, before the next session is stored, makes a new guest session`() {
        startToHome()
        // Signing out without signing in again leaves no usable session for the next request.
        runBlocking { koin<AuthRepository>().logoutUserSession() }
        assertTrue(runBlocking { koin<CategoryRepository>().getCategories() } is Result.Success)
        assertEquals(SessionType.GUEST, koin<TokenManager>().sessionType)
    }

    @Test
    fun `the five tabs switch and the badges start from the saved counts`() {
        val activity = startToHome(mapOf("basket_badge_count" to 2, "wishlist_badge_count" to 1))
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Polled rather than read once, since the badge is only checked until it shows the saved
        // count of 2.
        assertTrue(AppHost.waitUntil { nav.getBadge(R.id.nav_bag)?.number == 2 })
        assertEquals(1, nav.getBadge(R.id.nav_wishlist)?.number)
        /** Home shows the feed alone: no other tab's screen is left attached beside it. */
        fun home() {
            nav.selectedItemId = R.id.nav_home
            assertTrue(AppHost.waitUntil { AppHost.texts(activity).contains("Nordvik") })
            // The texts of the whole host view equal the feed's texts only if no other tab's
            // fragment view is still attached.
            assertEquals(AppHost.texts(AppHost.find<FeedFragment>(activity)!!.requireView()), AppHost.texts(activity.findViewById<View>(R.id.nav_host_main_fragment)))
        }
        nav.selectedItemId = R.id.nav_shop
        assertTrue(AppHost.waitUntil { AppHost.find<CategoryFragment>(activity) != null })
        // Returning home from the shop tab checks that the category screen has been removed.
        home()
        nav.selectedItemId = R.id.nav_shop
        assertTrue(AppHost.waitUntil { AppHost.find<CategoryFragment>(activity) != null })
        nav.selectedItemId = R.id.nav_bag
        assertTrue(AppHost.waitUntil { AppHost.find<BasketFragment>(activity) != null })
        nav.selectedItemId = R.id.nav_wishlist
        assertTrue(AppHost.waitUntil { AppHost.find<WishlistFragment>(activity) != null })
        nav.selectedItemId = R.id.nav_account
        assertTrue(AppHost.waitUntil {
            AppHost.find<SignInFragment>(activity) != null || AppHost.find<MyAccountFragment>(activity) != null
        })
        // Home is checked again after all four other tabs were opened in turn.
        home()
    }
}
