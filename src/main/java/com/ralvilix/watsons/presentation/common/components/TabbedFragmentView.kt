/*
 * Hosts a ViewPager2 of fragments linked to a TabLayout, both inflated from a layout attached to
 * this LinearLayout. build gives the pager an adapter over the tab list and attaches a mediator
 * that titles each tab from that list. selectTab waits, then posts to a view's queue before it
 * looks up and selects a tab by position.
 */
package com.ralvilix.watsons.presentation.common.components

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.adapters.TabPagerAdapter
import com.ralvilix.watsons.presentation.common.model.TabFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabbedFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout's views as children, so the lookups below
     * search inside it.
     */
    private val tabbedFragmentView: View = layoutInflater.inflate(R.layout.view_tabbed_fragments, this)

    fun build(
        fragment: Fragment,
        tabFragmentList: List<TabFragment>
    ) {
        val viewPager: ViewPager2 = tabbedFragmentView.findViewById(R.id.view_pager)
        viewPager.adapter =  TabPagerAdapter(
            fragment,
            tabFragmentList
        )

        // Titles are read from tabFragmentList by position, so tab titles follow the list order.
        TabLayoutMediator(tabbedFragmentView.findViewById(R.id.tabs), viewPager) { tab, position ->
            tab.text = tabFragmentList[position].title
        }.attach()
    }

    fun selectTab(position: Int) {
        // Handler() binds to the calling thread's looper. After 100 ms the work is posted again to
        // the queue of myFilterTabLayout before the tab is looked up.
        Handler().postDelayed({
            tabbedFragmentView.findViewById<LinearLayout>(R.id.myFilterTabLayout).post(Runnable {
                // getTabAt returns null for an out-of-range position, and then nothing is
                // selected.
                val tab: TabLayout.Tab? = tabbedFragmentView.findViewById<TabLayout>(R.id.tabs).getTabAt(position)
                tab?.select()
            })
        }, 100L)
    }
}
