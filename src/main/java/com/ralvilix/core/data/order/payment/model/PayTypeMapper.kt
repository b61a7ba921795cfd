/*
 * Turns a list of payment type names into PaymentType values through PaymentType.valueOf, one per
 * element and in the same order.
 */
package com.ralvilix.core.data.order.payment.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.PaymentType

class PayTypeMapper: ModelMapper<List<String>, List<PaymentType>> {
    override fun map(responseModel: List<String>): List<PaymentType> =
            responseModel.map { PaymentType.valueOf(it) }
}
