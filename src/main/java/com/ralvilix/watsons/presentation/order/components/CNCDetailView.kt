/*
 * Shows click-and-collect details for one store: the contact's name and mobile number as labelled
 * spanned text, the store name, its two-line address and a map button.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.google.android.material.button.MaterialButton

class CNCDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * inflate with a root attaches the layout to this view and returns that root, so the lookups
     * below search this view's own children.
     */
    private val cncDetailView = layoutInflater.inflate(R.layout.view_cnc_detail, this)

    fun bindData(store: Store, callback: (Store) -> Unit) {
        val contact = store.address.contactDetails

        cncDetailView.findViewById<TextView>(R.id.tvContactName).text =
            Formatter.buildMultipleSpannedString(
                context, resources.getString(R.string.hd_name), SpanWord(contact.fullName)
            )

        cncDetailView.findViewById<TextView>(R.id.tvContactNumber).text =
            Formatter.buildMultipleSpannedString(
                context, resources.getString(R.string.hd_mobile), SpanWord(contact.mobileNumber)
            )

        cncDetailView.findViewById<TextView>(R.id.tvStoreName).text = store.name
        cncDetailView.findViewById<TextView>(R.id.tvStoreAddress).text = store.address.twoLiner
        // Each bind replaces the listener, so the button reports the most recently bound store to
        // the most recent callback.
        cncDetailView.findViewById<MaterialButton>(R.id.openMap).setOnClickListener {
            callback.invoke(store)
        }
    }
}
