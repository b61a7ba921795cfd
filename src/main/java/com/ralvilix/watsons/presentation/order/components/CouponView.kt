/*
 * A coupon panel that expands and collapses from its header, lets the user submit a code or remove
 * the applied one, and shows the result the caller passes back. Taps go out through the Callback
 * given to enableCouponCallback; setCoupon then switches between the applied-code label and the
 * input field and shows any message as an input error.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.error
import com.ralvilix.watsons.R
import kotlinx.android.synthetic.main.layout_coupon_view.view.*

class CouponView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // Set only while setCoupon reports an applied coupon; while it is null the remove button does
    // nothing.
    private var currentCouponCode: String? = null
    private var isCouponApplied = false

    init {
        inflate(context, R.layout.layout_coupon_view, this)
        tvPromoHeader.setOnClickListener {
            expandableLayout.toggle()
        }
    }

    fun enableCouponCallback(callback: Callback) {
        submitDiscountCode.setOnClickListener {
            val code = discountCodeInput.text.toString()
            // An empty field sends nothing, so apply never receives an empty code.
            if (code.isNotEmpty()) callback.apply(code)
        }
        tvCouponRemoveBtn.setOnClickListener {
            currentCouponCode?.let{
                callback.remove(it)
            }
        }
    }

    fun setCoupon(coupon: List<AppliedCoupon>, couponCode : Coupon? = null) {
        // Clears the earlier error, so one shows only if couponCode brings a new message.
        discountCodeInput.error(discountCodeLayout, null)
        isCouponApplied =  coupon.isNotEmpty()

        if(isCouponApplied) {
            // Only the first applied coupon is shown and can be removed.
            val coupon = coupon[0]
            currentCouponCode = coupon.couponCode
            expandableLayout.expand()
            tvCouponRemoveBtn.show()
            tvCouponRemoveBtn.text =
                String.format(resources.getString(R.string.coupon_code_applied), coupon.couponCode)
            discountCodeLayout.gone()
        }else if(!isCouponApplied) {
            tvCouponRemoveBtn.gone()
            currentCouponCode = null
            tvCouponRemoveBtn.text = ""
            discountCodeLayout.show()
        }
        // With no message, the error falls back to the applied-code text filled with the coupon's
        // code.
        couponCode?.let { coupon ->
            discountCodeInput.error(discountCodeLayout,
                coupon.message?: String.format(resources.getString(R.string.coupon_code_applied), coupon.code))
        }
    }

    interface Callback {
        fun apply(couponCode: String)
        fun remove(couponCode: String)
    }
}
