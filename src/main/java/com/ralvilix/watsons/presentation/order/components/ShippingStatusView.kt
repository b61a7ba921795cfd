/*
 * Draws an order's shipping milestones as equal-width OrderRowViews above a RangeSlider that marks
 * which milestones are reached. bindData rebuilds the rows in list order, and each status with a
 * date adds its position to the slider values. The slider ignores touches, so it only reflects
 * progress. The companion lists give the ordered milestones for delivery and for collection.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.watsons.R
import com.google.android.material.slider.RangeSlider

/**
 * Display the various shipping status milestone of certain order
 **/
class ShippingStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val shippingStatusView: View = layoutInflater.inflate(R.layout.view_shipping_status, this)

    init {
        shippingStatusView.findViewById<LinearLayout>(R.id.llShippingStatus).removeAllViews()
    }

    /**
     * Full width with weight 1 gives each row an equal share of the container.
     */
    private fun getLayoutParam() =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f)

    fun bindData(shippingStatusList: List<ShippingStatus>) {
        shippingStatusView.findViewById<LinearLayout>(R.id.llShippingStatus).removeAllViews()
        // index counts every status, dated or not, so slider positions line up with row positions.
        var index = 0
        val filledShipping = mutableListOf<Float>()
        shippingStatusList.forEach { shippingStatus ->
            val view: OrderRowView
            val value: String
            // Undated milestones use the grey layout and show no date, while dated ones use the
            // normal layout. For example, dates on the first two of three statuses give slider
            // values [0.0, 1.0].
            if (shippingStatus.date == null) {
                view = OrderRowView(context, layout = R.layout.view_order_row_7_grey)
                value = ""
            } else {
                view = OrderRowView(context, layout = R.layout.view_order_row_7)
                filledShipping.add(index.toFloat())
                // A null formatted date falls back to no text instead of failing.
                value =
                    DateUtils.getDateFormatted(shippingStatus.date!!, dateFormat = "dd MMM") ?: ""
            }
            view.layoutParams = getLayoutParam()
            view.setHeaderText(shippingStatus.value)
            view.setValue(value)
            shippingStatusView.findViewById<LinearLayout>(R.id.llShippingStatus).addView(view)
            index++
        }
        // The slider only displays progress, so touches are consumed
        shippingStatusView.findViewById<RangeSlider>(R.id.slider).setOnTouchListener { v, event -> true }
        // With no dated status, the slider's values are left as they were.
        if (filledShipping.isNotEmpty())
            shippingStatusView.findViewById<RangeSlider>(R.id.slider).values = filledShipping
    }

    companion object {
        val deliveryMilestone = listOf(
            ShippingStatus.CONFIRMED, ShippingStatus.HANDED_TO_COURIER, ShippingStatus.DELIVERED
        )
        val collectionMilestone = listOf(
            ShippingStatus.CONFIRMED, ShippingStatus.READY_FOR_COLLECTION, ShippingStatus.COLLECTED
        )
    }

}
