/*
 * Inflates a single bullet-point row into this LinearLayout and binds it from an
 * ApplicablePromotions entry, using the entry's title as the row's text.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.product.model.ApplicablePromotions
import com.ralvilix.watsons.R

class OrderPromoBulletPointView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    private val orderPromoListView = layoutInflater.inflate(R.layout.list_item_bullet_points, this)

    fun bindData(applicablePromotionsData: ApplicablePromotions) {
        orderPromoListView.findViewById<TextView>(R.id.tvBulletPoint).text = applicablePromotionsData.title
        // The 50 left padding is in raw pixels, not dp, so the indent looks narrower on denser
        // screens. Each bind also sets the other three sides to 0.
        orderPromoListView.findViewById<ImageView>(R.id.bullet)
            .setPadding(50, 0, 0, 0)
    }
}
