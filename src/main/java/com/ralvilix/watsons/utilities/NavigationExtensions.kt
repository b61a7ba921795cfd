package com.ralvilix.watsons.utilities

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each tab its own NavHostFragment, and so its own back stack; the graph ids must equal the
 * menu item ids. The first graph is the home tab: back from another tab returns to it.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    appAnalyticsLogger: AppAnalyticsLogger,
    logSelectedNavItem: (String) -> Unit
): LiveData<NavController> {
    // Maps each graph id, which is also its menu item id, to the tag of its NavHostFragment.
    val graphIdToTagMap = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    // Stays 0 if navGraphIds is empty.
    var firstFragmentGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = "bottomNavigation#$index"
        val navHostFragment = obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId, containerId)
        val graphId = navHostFragment.navController.graph.id
        if (index == 0) firstFragmentGraphId = graphId
        graphIdToTagMap.put(graphId, fragmentTag)
        val transaction = fragmentManager.beginTransaction()
        // Only the selected tab's fragment stays attached; the rest are detached but kept with
        // their state.
        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            transaction.attach(navHostFragment)
            // The primary navigation fragment is set here only when the first tab is the selected
            // one.
            if (index == 0) transaction.setPrimaryNavigationFragment(navHostFragment)
        } else {
            transaction.detach(navHostFragment)
        }
        // Committed now so the fragment is in place before the next tab is processed and before
        // the lookups below.
        transaction.commitNow()
    }

    // Null if selectedItemId matches no graph id.
    var selectedItemTag = graphIdToTagMap[selectedItemId]
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
    var isOnFirstFragment = selectedItemTag == firstFragmentTag

    setOnItemSelectedListener { item ->
        val newlySelectedItemTag = graphIdToTagMap[item.itemId]
        // Returning false keeps the current item selected; fragment transactions after the state
        // is saved would throw.
        if (fragmentManager.isStateSaved || selectedItemTag == newlySelectedItemTag) {
            false
        } else {
            // Other tabs sit on top of the first one: going back to it drops them.
            fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // The cast fails if the item id matches no graph id.
            val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
            if (firstFragmentTag != newlySelectedItemTag) {
                // Pressing back pops this entry, detaching this tab and attaching the first tab
                // again.
                fragmentManager.beginTransaction()
                    .attach(selectedFragment)
                    .setPrimaryNavigationFragment(selectedFragment)
                    // After the pop only the first tab is attached; popping this entry re-attaches it.
                    .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                    .addToBackStack(firstFragmentTag)
                    .setReorderingAllowed(true)
                    .commit()
            }
            selectedItemTag = newlySelectedItemTag
            // Read by the back stack listener below.
            isOnFirstFragment = selectedItemTag == firstFragmentTag
            selectedNavController.value = selectedFragment.navController
            // The menu item's title is what gets logged.
            logSelectedNavItem(item.title.toString())
            true
        }
    }

    // Reselecting a tab pops its stack back to the start destination.
    setOnItemReselectedListener { item ->
        val selectedFragment = fragmentManager.findFragmentByTag(graphIdToTagMap[item.itemId]) as NavHostFragment
        val navController = selectedFragment.navController
        // Pops to the start destination but keeps it (inclusive is false).
        navController.popBackStack(navController.graph.startDestination, false)
    }

    // A deep link opens the tab whose graph handles it.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val navHostFragment =
            obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", navGraphId, containerId)
        // Each graph tries the intent; if more than one handles it, the last one's tab is
        // selected. Changing selectedItemId runs the selection listener above.
        if (navHostFragment.navController.handleDeepLink(intent) &&
            selectedItemId != navHostFragment.navController.graph.id
        ) {
            // Setting this runs the item-selected listener, which switches the tab.
            selectedItemId = navHostFragment.navController.graph.id
        }
    }

    fragmentManager.addOnBackStackChangedListener {
        // Once the entry named after the first tab is popped, the bottom bar is set back to the
        // first tab to match the fragments.
        if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag)) {
            selectedItemId = firstFragmentGraphId
        }
        // A controller with no destination yet (after a state restore) is sent to its start.
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) {
                // Navigating to the graph id puts the controller on the graph's start destination.
                controller.navigate(controller.graph.id)
            }
        }
    }
    return selectedNavController
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    (fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?)?.let { return it }
    // Only created when no fragment with this tag exists; a restored one is reused as-is.
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}

private fun FragmentManager.isOnBackStack(backStackName: String): Boolean =
    (0 until backStackEntryCount).any { getBackStackEntryAt(it).name == backStackName }
