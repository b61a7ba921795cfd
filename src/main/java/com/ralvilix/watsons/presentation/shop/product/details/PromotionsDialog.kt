/*
 * Dialog that shows a product's promotion message and then one OrderPromoBulletPointView for each
 * applicable promotion. The title comes from the product name in the args, and the close icon is
 * supplied through the base dialog's properties.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.order.components.OrderPromoBulletPointView

/**
 * The product's promotion message and the promotions that apply to it, one bullet each.
 */
class PromotionsDialog : CustomDialogFragment() {

    private val args: PromotionsDialogArgs by navArgs()

    override val title: String
        get() = args.product.productName

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override val isExpanded: Boolean
        get() = false

    override val layoutResId: Int
        get() = R.layout.dialog_promotions

    override fun initView() {
        // If the product has no promotion, the message text is set to null and the TextView shows
        // nothing.
        contentView.findViewById<TextView>(R.id.tvPromotion).text = args.product.promotion?.message
        val container = contentView.findViewById<LinearLayout>(R.id.promotionsContainer)
        // Rows are added in list order, after any children the layout already has. An empty list
        // adds no rows.
        args.product.applicablePromotions.forEach { promotion ->
            container.addView(OrderPromoBulletPointView(requireContext()).apply { bindData(promotion) })
        }
    }
}
