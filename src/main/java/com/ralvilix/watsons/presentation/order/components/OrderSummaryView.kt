/*
 * Wraps the order summary layout and hands all binding to the SummaryBreakdownView inside it. It
 * passes notPlaced as true, so the total shown is the order's amount still to pay, not its placed
 * total.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.watsons.R

/**
 * Represent the final order summary
 */
class OrderSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderSummaryView: View = layoutInflater.inflate(R.layout.view_order_summary, this)

    fun bindData(order: Order, loyaltyBurnRatio: Double) {
        orderSummaryView.findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
            .bindData(order, loyaltyBurnRatio, true)
    }

}
