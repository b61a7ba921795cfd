/*
 * Fills in an order's price breakdown: subtotal, delivery cost, a total with a VAT line, and red
 * rows for each adjustment and for redeemed loyalty points. Each amount is formatted by a new
 * Formatter built from the view's context. Every row is found by id in the inflated layout, so
 * those ids must be OrderRowViews there.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.watsons.R

class SummaryBreakdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderSummaryView: View =
        layoutInflater.inflate(R.layout.view_summary_breakdown, this)

    /**
     * notPlaced picks orderTotalToPay over orderTotal for the displayed total, and it defaults to
     * false.
     */
    fun bindData(order: Order, loyaltyBurnRatio: Double, notPlaced: Boolean = false) {
        //subtotal part
        context.let {
            orderSummaryView.findViewById<OrderRowView>(R.id.subtotalCost).apply {
                setValue(Formatter(it).getTotalPrice(price = order.subTotal, showDecimalPlaces = true))
            }
            //delivery cost
            orderSummaryView.findViewById<OrderRowView>(R.id.deliveryCost).apply {
                // Delivery uses getPriceWithCurrency with its second argument true, unlike the
                // getTotalPrice calls around it.
                setValue(Formatter(it).getPriceWithCurrency(price = order.deliveryCost, true))
            }
            //order total breakdown
            orderSummaryView.findViewById<OrderRowView>(R.id.orderTotal).apply {
                setValue(
                    Formatter(it).getTotalPrice(
                        price = if (notPlaced) order.orderTotalToPay else order.orderTotal,
                        showDecimalPlaces = true
                    )
                )
                // vatPercentage is cut down by toInt before formatting, so 12.5 shows as 12 in the
                // vat_subtitle string.
                setSubHeaderText(
                    String.format(
                        resources.getString(R.string.vat_subtitle), order.vatPercentage.toInt().toString()
                    )
                )
                setSubValue(
                    Formatter(context)
                        .getTotalPrice(
                            price = order.vatTotal,
                            showDecimalPlaces = true
                        )
                )
            }
            //adjustemnet
            orderSummaryView.findViewById<LinearLayout>(R.id.adjustmentList).apply {
                // Clearing first makes a repeated bind replace the rows instead of stacking them.
                removeAllViews()
                // Here it is each adjustment, shadowing the context from the outer let. Rows get a
                // null sub-header, so bindData calls gone() on that view.
                order.adjustmentList.forEach {
                    val adjustmentView =
                        OrderRowView(context, layout = R.layout.view_order_row_2_red).apply {
                            bindData(header = it.message, subHeader = null)
                            setValue(Formatter(context).getTotalPrice(price = it.amount))
                        }
                    this.addView(adjustmentView)
                }
                // The loyalty row appears only when redeemed points are positive. Its amount is
                // the points divided by the negated burn ratio, so 200 points at ratio 10 gives
                // -20.0.
                if (order.loyaltyPointsRedeemed > 0) {
                    val adjustmentView =
                        OrderRowView(context, layout = R.layout.view_order_row_2_red).apply {
                            bindData(header = "Loyalty points", subHeader = null)
                            setValue(
                                Formatter(context).getTotalPrice(price = (order.loyaltyPointsRedeemed / -loyaltyBurnRatio))
                            )
                        }
                    this.addView(adjustmentView)
                }

            }
        }
    }

}
