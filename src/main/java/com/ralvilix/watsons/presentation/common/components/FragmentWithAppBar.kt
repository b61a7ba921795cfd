/*
 * Base fragment that installs the layout's toolbarCommon as the activity's support action bar,
 * hides the bar's own title, and shows titles through the tbTitle TextView instead. onViewCreated
 * sets up the bar first and then applies defaults: the app name as title and no back arrow.
 * Subclasses can call setAppBarTitle and enableBackButton after super.onViewCreated to replace
 * those defaults.
 */
package com.ralvilix.watsons.presentation.common.components

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.watsons.activity.BaseActivity
import com.ralvilix.watsons.R

open class FragmentWithAppBar(layoutId: Int) :
    BaseFragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a BaseActivity or the cast throws. The toolbar has to be
        // installed before enableBackButton runs below, because that method works only through
        // supportActionBar.
        activity?.let {
            (it as BaseActivity).setSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbarCommon))
            it.supportActionBar?.setDisplayShowTitleEnabled(false)

        }
        val text = resources.getString(R.string.app_name)
        setAppBarTitle(text)
        enableBackButton(false)
    }

    fun setAppBarTitle(title: String) {
        activity?.let {
            view?.findViewById<TextView>(R.id.tbTitle)?.text = title
        }

    }

    fun setAppBarTitle(title: SpannableStringBuilder) {
        activity?.let {
            view?.findViewById<TextView>(R.id.tbTitle)?.text = title
        }

    }

    /**
     * The indicator drawable is replaced on every call whatever isEnabled is; only the arrow's
     * visibility depends on the flag.
     */
    fun enableBackButton(isEnabled: Boolean, resId: Int = R.drawable.ic_back) {
        activity?.let {
            (it as BaseActivity).supportActionBar?.setHomeAsUpIndicator(
                ContextCompat.getDrawable(
                    requireContext(), resId
                )
            )
            (it).supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
        }

    }

}
