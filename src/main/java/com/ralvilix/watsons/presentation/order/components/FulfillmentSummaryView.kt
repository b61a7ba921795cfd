/*
 * Renders the checkout summary rows for how an order will be fulfilled and how it will be paid.
 * Each row is an InfoView in the inflated layout that shows either a numbered prompt or a checked,
 * filled-in summary. setFulfillmentSummary picks the fulfillment row's content from the order's
 * selected type. It also remembers the last address and store it has seen, so later calls without
 * details still show them, and the row's click hands both back to the caller. setPaymentSummary
 * wires the payment row's click and then binds it from the payment type, using getCardSummary for
 * the card text.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.ralvilix.watsons.presentation.common.model.Info
import com.ralvilix.watsons.presentation.common.model.getCardIconId

class FulfillmentSummaryView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    // inflate with this view as root attaches the layout and returns this view itself, so lookups
    // through this field search the whole summary.
    private val fulfillmentSummaryView =
        layoutInflater.inflate(R.layout.view_fulfillment_summary, this)
    // Last address and store taken from any order passed in. They outlive calls and changes of
    // fulfillment type, so the click callback may receive both non-null at once.
    private var selectedAddress: Address? = null
    private var selectedStore: Store? = null

    fun setFulfillmentSummary(
        callback: (Address?, Store?) -> Unit,
        order: Order
    ) {

        // Each call replaces the earlier listener. The lambda reads the fields at click time, so
        // it reports whatever the latest bind left there.
        fulfillmentSummaryView.findViewById<InfoView>(R.id.fulfillmentInfo).setOnClickListener {
            callback(selectedAddress, selectedStore)
        }

        fulfillmentSummaryView.findViewById<InfoView>(R.id.fulfillmentInfo).bindData(
            when (order.selectedFulfillmentType) {
                FulfillmentType.HD -> {
                    // Keep the previous selection when the order carries no details
                    (order.selectedFulfillmentType?.details as Address?)?.let { selectedAddress = it }
                    // Example: contact name A, number 1 and one-liner B St give a subtitle of "A,
                    // 1" on the first line and "B St" on the second.
                    if (selectedAddress == null)
                        Info(
                            R.drawable.step_1,
                            resources.getString(R.string.hd_title),
                            resources.getString(R.string.co_shipping_subtitle)
                        )
                    else
                        Info(
                            R.drawable.ic_checked,
                            resources.getString(R.string.hd_title),
                            selectedAddress!!.let { address -> address.contactName + ", " + address.contactNumber + "\n" + address.oneLiner }
                        )
                }
                // Same rule as home delivery: a store from the order replaces the remembered one,
                // otherwise the remembered one is kept. The subtitle relies on Store's own string
                // form.
                FulfillmentType.CNC -> {
                    (order.selectedFulfillmentType?.details as Store?)?.let { selectedStore = it }
                    // With no store known yet the row stays in its step-one prompt state.
                    if (selectedStore == null)
                        Info(
                            R.drawable.step_1,
                            resources.getString(R.string.cnc_title),
                            resources.getString(R.string.co_shipping_subtitle)
                        )
                    else
                        Info(
                            R.drawable.ic_checked,
                            resources.getString(R.string.cnc_title),
                            selectedStore.toString()
                        )
                }
                else -> {
                    // Reached when the order has no selected type, or any type other than HD and
                    // CNC. Nothing is remembered or cleared in this case.
                    Info(
                        R.drawable.step_1,
                        resources.getString(R.string.co_shipping_title),
                        resources.getString(R.string.co_shipping_subtitle)
                    )
                }
            }
        )
    }

    // Sets the row's click to invoke callback, replacing any earlier listener, then binds the
    // content through the private overload on every call.
    fun setPaymentSummary(
        callback: () -> Unit,
        paymentType: PaymentType?
    ) {
        fulfillmentSummaryView.findViewById<InfoView>(R.id.payInfo).setOnClickListener {
            callback()
        }
        setPaymentSummary(paymentType)
    }

    private fun setPaymentSummary(paymentType: PaymentType?) {
        // Three outcomes. A credit card with card details shows the formatted card text and the
        // card-type icon. Cash on delivery shows the COD label and icon. Anything else, including
        // null or a credit card without details, falls back to the step-two prompt.
        fulfillmentSummaryView.findViewById<InfoView>(R.id.payInfo).bindData(
            if (paymentType == PaymentType.CreditCard && getCardSummary(paymentType) != null)
                Info(
                    R.drawable.ic_checked,
                    resources.getString(R.string.co_payment_method),
                    getCardSummary(paymentType),
                    subtitleIconId = getCardIconId((paymentType?.details as Card).cardType)
                )
            else if (paymentType == PaymentType.COD)
                Info(
                    R.drawable.ic_checked,
                    resources.getString(R.string.co_payment_method),
                    resources.getString(R.string.payment_cod),
                    subtitleIconId = R.drawable.cod
                )
            else
                Info(
                    R.drawable.step_2,
                    resources.getString(R.string.co_payment_title),
                    resources.getString(R.string.co_payment_subtitle)
                )
        )
    }

    // Fills the card_subtitle format with the card's ending digits first and its expiry second.
    // Returns null when the payment has no details, which the caller treats as not yet chosen.
    private fun getCardSummary(paymentType: PaymentType?): String? {
        return (paymentType?.details as Card?)?.let {
            String.format(
                resources.getString(R.string.card_subtitle),
                it.cardEndsWith,
                it.expiry
            )
        }
    }
}
