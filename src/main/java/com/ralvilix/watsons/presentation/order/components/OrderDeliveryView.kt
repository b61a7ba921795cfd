/*
 * Shows an order's delivery state: a stock warning, a free-delivery progress bar, a qualification
 * message and an optional applied promotion. bindData compares the order's progress with the last
 * value kept in mFreeDeliveryProgressPercentage. It animates the bar only when that value changes,
 * so rebinding the same order does not restart the animation. A progress of -1 hides the bar, a
 * blank message hides the text, and a null promotion hides the promo view.
 */
package com.ralvilix.watsons.presentation.order.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView

class OrderDeliveryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    private val deliveryCalculatorView = layoutInflater.inflate(R.layout.view_order_delivery, this)

    init {
        // The progress bar is display-only, so swallow all touches
        deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress)
            .setOnTouchListener { _, _ -> true }
    }

    /**
     * Last progress value animated to; it starts at 0, so the first bind animates up from 0 unless
     * the order's progress is also 0.
     */
    private var mFreeDeliveryProgressPercentage = 0
    fun bindData(order: Order) {
        // The warning is hidden only when every product has stock above 0; an empty product list
        // also counts as all in stock and hides it.
        deliveryCalculatorView.findViewById<InfoView>(R.id.ivBasketStockWarning).visibility =
            if (order.productList.all {
                    it.getStock() > 0
                }
            ) View.GONE else View.VISIBLE

        // For example, a stored 20 and a new 70 start an animation from 20 to 70 and then store
        // 70. A -1 is stored the same way, so a later bind animates up from -1.
        if (mFreeDeliveryProgressPercentage != order.deliveryProgress) {
            animateProgress(mFreeDeliveryProgressPercentage, order.deliveryProgress)

            mFreeDeliveryProgressPercentage = order.deliveryProgress
        }

        if (order.deliveryProgress == -1) {
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress).gone()
        } else {
            deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress).show()
        }
        deliveryCalculatorView.findViewById<TextView>(R.id.freeDeliverMsg).text =
            order.qualifiedMessage
        // Blank messages hide the text; a later non-blank message shows it again.
        if (order.qualifiedMessage.isBlank()) {
            deliveryCalculatorView.findViewById<TextView>(R.id.freeDeliverMsg).gone()
        } else {
            deliveryCalculatorView.findViewById<TextView>(R.id.freeDeliverMsg).show()
        }
        // A non-null promotion is bound before the view is shown; a null promotion takes the run
        // branch and hides the promo view.
        order.promotionApplied?.let {
            deliveryCalculatorView.findViewById<OrderPromoView>(R.id.orderPromoApplied)
                .bindData(it)
            deliveryCalculatorView.findViewById<OrderPromoView>(R.id.orderPromoApplied).show()
        } ?: kotlin.run {
            deliveryCalculatorView.findViewById<OrderPromoView>(R.id.orderPromoApplied).gone()
        }


    }

    private fun animateProgress(from: Int, to: Int) {

        val animator = ValueAnimator.ofInt(from, to).apply {
            // A gap under 35 either way takes 1000 ms: 20 to 50 is a difference of -30. A larger
            // gap takes 2000 ms: 20 to 70 is -50, and a gap of exactly 35 also lands here.
            duration = if ((from - to) < 35 && (from - to) > -35) 1000 else 2000
            // Each animation frame looks the seek bar up again and sets its progress to the
            // current animated int.
            addUpdateListener { animation ->
                deliveryCalculatorView.findViewById<AppCompatSeekBar>(R.id.freeDeliveryProgress).progress =
                    animation.animatedValue as Int
            }
        }
        animator.start()

    }

}
