/*
 * Pairs a tab's title with the fragment shown for that tab.
 */
package com.ralvilix.watsons.presentation.common.model

import androidx.fragment.app.Fragment

data class TabFragment(val title: String, val fragment: Fragment)
