/*
 * Shows one order promotion as a single line of text. The layout is inflated into this
 * LinearLayout when it is built, and bindData copies the adjustment's message into the message
 * TextView.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.watsons.R

/**
 * Represent a promotion associated to certain order, [Adjustment]
 */
class OrderPromoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as the root attaches the layout here and returns this view, so later
     * lookups search the inflated children.
     */
    private val orderPromoListView: View = layoutInflater.inflate(R.layout.view_order_promo, this)

    fun bindData(adjustment: Adjustment) {
        orderPromoListView.findViewById<TextView>(R.id.message).text = adjustment.message
    }
}
