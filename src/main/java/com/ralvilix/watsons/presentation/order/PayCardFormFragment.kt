package com.ralvilix.watsons.presentation.order

import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.card.CardFormFragment
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Card form in checkout: the card entered becomes the order's card payment, which is paid on the
 * secure card page when the order is placed.
 */
class PayCardFormFragment : CardFormFragment() {

    private val orderViewModel: OrderViewModel by sharedViewModel()

    /**
     * If the basic details fail validation, nothing is stored and the form stays open.
     */
    override fun validateFields() {
        val card = validateBasicDetails() ?: return
        orderViewModel.setPayType(PaymentType.CreditCard.apply { details = card })
        // With false, the pop stops at checkout and keeps it, so checkout shows again with the
        // shared order's new card payment.
        findNavController().popBackStack(R.id.checkout, false)
    }
}
