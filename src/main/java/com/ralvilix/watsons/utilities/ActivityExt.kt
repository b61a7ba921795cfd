/*
 * Extensions that look into the primary navigation fragment of an activity's or fragment's manager
 * and return that fragment's first child.
 */
package com.ralvilix.watsons.utilities

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun AppCompatActivity.getNavHostChildFragment(): Fragment? {
    return getFirstFragmentInPrimaryNavigation(supportFragmentManager)
}

fun Fragment.getChildFragment(): Fragment? {
    return getFirstFragmentInPrimaryNavigation(childFragmentManager)
}

private fun getFirstFragmentInPrimaryNavigation(manager: FragmentManager): Fragment? {
    // Returns null when no primary navigation fragment is set or it holds no child fragments.
    return manager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()
}
