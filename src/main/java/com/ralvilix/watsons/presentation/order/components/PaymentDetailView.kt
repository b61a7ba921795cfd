/*
 * Shows how an order is paid as one InfoView inside the paymentTypes container. bindData clears
 * the container and builds an Info from the payment type's details. It adds a view only when an
 * Info was built, so a second call replaces the entry rather than appending.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.ralvilix.watsons.presentation.common.model.Info
import com.ralvilix.watsons.presentation.common.model.mapCardInfo

class PaymentDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val paymentDetailView: View = layoutInflater.inflate(R.layout.view_payment_detail, this)

    fun bindData(payType: PaymentType) {
        paymentDetailView.findViewById<LinearLayout>(R.id.paymentTypes).removeAllViews()
        var info: Info? = null
        when (payType) {
            // COD and Apple Pay read details as ContactDetails. Any other non-null type makes the
            // cast throw, while null details give a null name.
            PaymentType.COD -> {
                info = Info(
                    R.drawable.cod,
                    (payType.details as ContactDetails?)?.fullName,
                    resources.getString(R.string.payment_thru_cod)
                )
            }
            PaymentType.CreditCard -> {
                // Card details go through mapCardInfo. When that yields no Info, for example with
                // null details, the generic card icon and text are used instead.
                info = (payType.details as Card?)?.let { mapCardInfo(context, it) }
                if (info == null)
                    info = Info(
                        R.drawable.ic_card_pay,
                        (payType.details as Card?)?.nameOnCard,
                        resources.getString(R.string.payment_thru_card)
                    )
            }
            PaymentType.ApplePay -> {
                info = Info(
                    R.drawable.apple_pay,
                    (payType.details as ContactDetails?)?.fullName,
                    resources.getString(R.string.payment_thru_apple)
                )
            }
            else -> {}

        }
        // Payment types other than these three leave info null, so the container stays empty.
        info?.let {
            val infoView = InfoView(context)
            infoView.bindData(it)
            paymentDetailView.findViewById<LinearLayout>(R.id.paymentTypes).addView(infoView)
        }

    }

}
