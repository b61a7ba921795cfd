/*
 * Shows the heading and detail block for the chosen fulfillment type. Click-and-collect gets a
 * store view whose map button goes to the callback, and home delivery gets an address view. The
 * when expression yields the heading text, and its CNC and HD branches add the matching child view
 * as a side effect.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.watsons.R

class FulfillmentDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val fulfillmentDetailView = layoutInflater.inflate(R.layout.view_fulfillment_detail, this)

    /**
     * Sets the heading for the fulfillment type and, when details exist, puts a matching child
     * view in the detail area in place of an earlier one.
     */
    fun bindData(fulfillmentType: FulfillmentType, callback: (Store) -> Unit) {
        fulfillmentDetailView.findViewById<FrameLayout>(R.id.detailLayout).removeAllViews()
        // Any type other than CNC and HD gets an empty heading and no detail view.
        fulfillmentDetailView.findViewById<TextView>(R.id.heading).text =
            when (fulfillmentType) {
                FulfillmentType.CNC -> {
                    // With null details the heading is still set, but the detail area stays empty.
                    fulfillmentType.details?.let {
                        val layout = fulfillmentDetailView.findViewById<FrameLayout>(R.id.detailLayout)
                        val childView = CNCDetailView(context).apply {
                            // details is cast to Store here and to Address in the HD branch, so
                            // its runtime type must match the fulfillment type or the cast throws
                            // ClassCastException.
                            bindData(it as Store, callback)
                        }
                        // The detail area was emptied above, so binding again replaces the child.
                        layout.addView(childView)
                    }
                    resources.getString(R.string.cnc_detail_title)
                }
                FulfillmentType.HD -> {
                    fulfillmentType.details?.let {
                        val layout = fulfillmentDetailView.findViewById<FrameLayout>(R.id.detailLayout)
                        val childView = HDDetailView(context).apply {
                            bindData(it as Address)
                        }
                        layout.addView(childView)
                    }
                    resources.getString(R.string.hd_detail_title)
                }
                else -> {
                    ""
                }
            }
    }
}
