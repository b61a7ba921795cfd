/*
 * Inflates the loyalty-earn layout into this LinearLayout and fills it on each bindData call. The
 * balance row always shows the formatted balance. The header's wording depends on whether loyalty
 * is linked. The earned points are wrapped as a SpanWord in the medium font and combined with a
 * localized template through Formatter.buildMultipleSpannedString. That text becomes the header
 * title when linked and the header subtitle when not linked.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.google.android.material.button.MaterialButton

class LoyaltyEarnView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Because inflate is given this as root, the layout's children are attached here and the
     * returned view is this layout itself, so every findViewById below searches this view's own
     * subtree.
     */
    private val loyaltyEarnView = layoutInflater.inflate(R.layout.view_loyalty_earn, this)
    fun bindData(
        isLoyaltyLinked: Boolean,
        loyaltyBalance: Long,
        earnedPoints: Long
    ) {
        // The balance is turned into a string and substituted into the localized template, so a
        // balance of 1200 fills the template's placeholder with "1200".
        loyaltyEarnView.findViewById<OrderRowView>(R.id.balance).setValue(
            String.format(
                resources.getString(R.string.loyalty_balance_points), loyaltyBalance.toString()
            )
        )
        // The points span is built once and used by whichever branch runs below.
        val points = SpanWord(earnedPoints.toString(), font = R.font.rubik_medium)
        // Linked puts the points in the header title; unlinked sets a fixed link prompt as the
        // title and moves the points into the subtitle.
        if (isLoyaltyLinked) {
            loyaltyEarnView.findViewById<InfoView>(R.id.ivLoyaltyHeader)
                .setTitle(
                    Formatter.buildMultipleSpannedString(
                        context, resources.getString(
                            R.string.earn_title
                        ), points
                    )
                )
        } else {
            loyaltyEarnView.findViewById<InfoView>(R.id.ivLoyaltyHeader)
                .setTitle(resources.getString(R.string.earn_title_link))
            loyaltyEarnView.findViewById<InfoView>(R.id.ivLoyaltyHeader)
                .setSubtitle(
                    Formatter.buildMultipleSpannedString(
                        context, resources.getString(
                            R.string.earn_subtitle_link
                        ), points
                    )
                )
        }
        loyaltyEarnView.findViewById<MaterialButton>(R.id.bGoToAccount).setOnClickListener {

        }

    }
}
