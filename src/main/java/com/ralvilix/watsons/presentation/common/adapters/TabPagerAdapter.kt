/*
 * Feeds a ViewPager2 from a fixed list of TabFragment entries: the page count is the list size and
 * each position returns that entry's fragment.
 */
package com.ralvilix.watsons.presentation.common.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvilix.watsons.presentation.common.model.TabFragment

class TabPagerAdapter(
    fragment: Fragment, private val tabFragments: List<TabFragment>,
) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = tabFragments.size

    override fun createFragment(position: Int) = tabFragments[position].fragment
}
