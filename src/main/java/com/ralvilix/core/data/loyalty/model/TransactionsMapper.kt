package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Transactions

class TransactionsMapper : ModelMapper<List<TransactionResponse>, List<Transactions>> {

    /**
     * Each amount is parsed from the response text, for example "12.50" gives 12.5. A non-numeric
     * amount throws NumberFormatException and fails the whole list.
     */
    override fun map(responseModel: List<TransactionResponse>): List<Transactions> {
        return responseModel.map {
            Transactions(
                date = it.billingTime,
                points = it.pointsIssued,
                amount = it.amount.toDouble(),
                store = it.store
            )
        }
    }
}
