/*
 * Hosts the bottom-navigation shell: five tabs, each backed by its own navigation graph, their
 * badges, and the routing of redirect links. Product pages open through an activity-result
 * contract, and the returned value decides whether the bag or shop tab is selected afterwards.
 * Loyalty and sign-up redirects select the account tab; other redirects go to the current tab's
 * FeedFragment.
 */
package com.ralvilix.watsons.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.watsons.R
import com.ralvilix.watsons.activity.PDPContract
import com.ralvilix.watsons.presentation.home.FeedFragment
import com.ralvilix.watsons.utilities.getChildFragment
import com.ralvilix.watsons.utilities.setupWithNavController
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.orhanobut.logger.Logger

private const val TAG = "MainFragment"

class MainFragment : BaseFragment(R.layout.fragment_main) {
    private lateinit var currentNavController: LiveData<NavController>

    /**
     * This is registered as a property initializer, so the launcher exists before the fragment is
     * created, as the result API requires. A result of "/bag" selects bag, any other non-null
     * result selects shop, and null leaves the tab unchanged.
     */
    private val getContent: ActivityResultLauncher<Product> =
        registerForActivityResult(PDPContract()) { result ->
            Logger.d("onProductSelected: $result")
            if (result != null) {
                view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
                    if (result == "/bag") R.id.nav_bag else R.id.nav_shop
            }
        }

    override fun getNameForAnalytics(): String? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null tint list makes the menu icons keep their own colours instead of a uniform tint.
        this.view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).itemIconTintList =
            null
        val navGraphIds = listOf(
            R.navigation.nav_home,
            R.navigation.nav_shop,
            R.navigation.nav_bag,
            R.navigation.nav_wishlist,
            R.navigation.nav_account
        )

        // The returned LiveData is stored in currentNavController. activity?.intent!! throws if
        // the fragment has no activity at this point.
        currentNavController =
            this.view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .setupWithNavController(
                    navGraphIds = navGraphIds,
                    fragmentManager = childFragmentManager,
                    containerId = R.id.nav_host_main_fragment,
                    intent = activity?.intent!!,
                    appAnalyticsLogger = appAnalyticsLogger,
                    logSelectedNavItem = ::logSelectedNavItem
                )
    }

    private fun logSelectedNavItem(navName: String) {
        appAnalyticsLogger.logMainNavigation(navName)
    }

    /**
     * A positive count shows or updates the number badge, so 3 shows "3", while zero or a negative
     * count removes the badge. Removal tolerates a missing view, but the positive path throws
     * without one.
     */
    fun addBnvItemBadge(menuId: Int, badgeCount: Int) {
        if (badgeCount > 0) {
            getBadgeDrawable(menuId).apply {
                number = badgeCount
            }
        } else {
            view?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.removeBadge(menuId)
        }
    }

    /**
     * The badge is created with a pink background on first use only; later calls reuse it, so the
     * colour is set just once.
     */
    private fun getBadgeDrawable(menuId: Int): BadgeDrawable {
        val badgeDrawable =
            view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(menuId)
        if (badgeDrawable == null) {
            view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .getOrCreateBadge(menuId).apply {
                    backgroundColor = ContextCompat.getColor(requireContext(), R.color.pink)
                }
        }
        return view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(menuId)!!
    }

    /**
     * A PDP link whose productId is missing or not a String does nothing; otherwise mapProduct
     * turns the id into a Product. Other pages reach FeedFragment only when it is the current
     * tab's child, and are dropped otherwise.
     */
    fun onRedirectPage(redirectLink: RedirectLink) {
        when (redirectLink.type) {
            RedirectPage.PDP -> {
                (redirectLink.params["productId"] as String?)?.let {
                    openPDP(it.mapProduct())
                }
            }
            RedirectPage.LOYALTY -> openAccount()
            RedirectPage.SIGN_UP -> openAccount()
            else -> {
                val fragment = getChildFragment()
                if (fragment is FeedFragment) {
                    fragment.onRedirectPage(redirectLink)
                }
            }
        }
    }

    private fun openAccount() {
        view!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            R.id.nav_account
    }

    /**
     * The result comes back through getContent's callback, which picks the tab to show.
     */
    fun openPDP(product: Product) {
        getContent.launch(product)
    }
}
