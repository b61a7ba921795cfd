/*
 * Activity-result contract that launches CheckoutActivity with an Order stored as a serializable
 * extra under ORDER_OBJ. When the result is RESULT_OK, it reads an Order back from the returned
 * intent under the same key.
 */
package com.ralvilix.watsons.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ralvilix.core.domain.order.model.Order
import java.io.Serializable

class CheckoutContract : ActivityResultContract<Order, Order>() {
    companion object {
        const val ORDER_OBJ = "order"
    }

    override fun createIntent(
        context: Context,
        order: Order
    ): Intent {
        val intent = Intent(context, CheckoutActivity::class.java)
        // The cast requires the Order instance to implement Serializable, otherwise it throws
        // ClassCastException.
        intent.putExtra(ORDER_OBJ, order as Serializable)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Order? {
        return if (resultCode == Activity.RESULT_OK) {
            intent?.getSerializableExtra(ORDER_OBJ) as Order
        }
        else
            null
    }
}
