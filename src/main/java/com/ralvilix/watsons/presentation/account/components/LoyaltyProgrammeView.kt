/*
 * Shows a member's loyalty points with their money value, the loyalty barcode and card number, and
 * a warning row for an unlinked loyalty account. The warning's text and click handling are set
 * once in init, and the row starts hidden. onLoyaltyLinked shows or hides the row, and setCallback
 * supplies what a tap on it does.
 */
package com.ralvilix.watsons.presentation.account.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.loadAsIs
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView

class LoyaltyProgrammeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle){

    private val layoutInflater = LayoutInflater.from(context)
    private val mainView = layoutInflater.inflate(R.layout.view_loyalty_programme, this)
    private var callback: (() -> Unit)? = null

    init {
        // The subtitle string is the highlighted span inside the title text, styled blue and in
        // the medium font.
        val highlightTextFont = SpanWord(resources.getString(R.string.warning_loyalty_unlinked_subtitle), color = R.color.blue, font = R.font.rubik_medium)
        mainView.findViewById<InfoView>(R.id.ivLoyaltyWarning).setSubtitle(Formatter.buildMultipleSpannedString(
            context,
            resources.getString(R.string.warning_loyalty_unlinked_title),
            highlightTextFont
        ))

        // The callback may still be null here, so taps made before setCallback do nothing.
        mainView.findViewById<InfoView>(R.id.ivLoyaltyWarning).setOnClickListener(object: SingleClick(){
            override fun singleClick(v: View) {
                callback?.invoke()
            }
        })

        findViewById<InfoView>(R.id.ivLoyaltyWarning).gone()
    }

    fun setCallback(_callback: () -> Unit){
        callback = _callback
    }

    fun bindData(loyalty: Loyalty, loyaltyCurrencyRate: Double) {
        val highlightText = SpanWord(loyalty.points.toString())
        // Points are divided by the rate and truncated to a whole amount. For example, 1250 points
        // at a rate of 100 give 12.5, which becomes 12 and is passed as 12.0. A rate of zero gives
        // Infinity, which toInt turns into Int.MAX_VALUE.
        val price = SpanWord(
            Formatter(context).getTotalPrice(
                (loyalty.points.toDouble() / loyaltyCurrencyRate).toInt().toDouble(),
                false
            ), font = R.font.rubik_regular
        )
        mainView.findViewById<TextView>(R.id.tvLoyaltyPoints).text = Formatter.buildMultipleSpannedString(
            context,
            resources.getString(R.string.loyalty_points),
            highlightText,
            price
        )

        // Blank values skip the update, so the barcode and the card number keep whatever they
        // showed before.
        if (loyalty.barcodeUrl.isNotBlank()) findViewById<ImageView>(R.id.barcode).loadAsIs(loyalty.barcodeUrl)
        if (loyalty.cardNumber.isNotBlank()) findViewById<TextView>(R.id.tvCardNumber).text = loyalty.cardNumber
    }

    fun onLoyaltyLinked(isLoyaltyLinked: Boolean) {
        mainView.findViewById<InfoView>(R.id.ivLoyaltyWarning).apply {
            if (isLoyaltyLinked) gone() else show()
        }

    }



}
