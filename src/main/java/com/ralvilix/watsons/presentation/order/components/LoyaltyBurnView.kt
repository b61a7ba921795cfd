/*
 * Lets the shopper redeem loyalty points at checkout behind a collapsible header. The header
 * starts unselected and hidden. The string bindData shows it only for a positive balance and wires
 * the apply button. The numeric bindData attaches a watcher that multiplies the typed amount by
 * the burn ratio into loyaltyPoints and shows the result. Apply sends that product to the caller,
 * and onError marks the input until the next edit. Until the numeric bindData has run, apply
 * reports zero.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.data.loyalty.model.mapLoyaltyPoints
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.ralvilix.watsons.presentation.shop.components.ExpandableLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class LoyaltyBurnView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val loyaltyBurnView = layoutInflater.inflate(R.layout.view_loyalty_burn, this)
    // Typed amount times the burn ratio, updated on every edit. It stays 0 until the numeric
    // bindData attaches its watcher.
    private var loyaltyPoints: Long = 0

    init {
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setOnClickListener {
            // Tapping the header flips its selected state and expands or collapses the section to
            // match, so selection mirrors whether the section is open.
            it.isSelected = !it.isSelected
            if (it.isSelected)
                loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout).expand()
            else
                loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout).collapse()
        }

        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).isSelected = false

        // Hidden until the string bindData finds a positive balance.
        findViewById<InfoView>(R.id.ivLoyaltyHeader).gone()
    }

    fun bindData(loyaltyPointsString: String, callback: (String) -> Unit) {
        // The parsed number only decides visibility; the subtitle shows the original string.
        val points = mapLoyaltyPoints(loyaltyPointsString)
        findViewById<InfoView>(R.id.ivLoyaltyHeader).run {
            if (points > 0) show() else gone()
        }

        val spannedString = SpanWord(loyaltyPointsString)
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.loyalty_my_points), spannedString
            )
        )

        // The button sends the value held at tap time, not at bind time. Each call replaces the
        // earlier listener.
        loyaltyBurnView.findViewById<TextView>(R.id.btnApplyLoyaltyPoints).setOnClickListener {
            callback(loyaltyPoints.toString())
            DeviceUtils(context).hideKeyboard()
        }
    }

    fun bindData(
        loyaltyBurnRatio: Long,
        loyaltyEarnMax: Long,
        loyaltyCurrencyRedeemed: String = "0"
    ) {
        // Each call adds another watcher rather than replacing one. Every bound watcher runs on
        // each edit, and the last one to run sets loyaltyPoints.
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(text: Editable?) {
                    // An empty field counts as zero points
                    loyaltyPoints = (text?.toString()?.takeIf { it.isNotEmpty() }?.toLong() ?: 0L) * loyaltyBurnRatio
                    loyaltyBurnView.findViewById<TextView>(R.id.tvBurnPoints).text =
                        String.format(
                            resources.getString(R.string.loyalty_burn_points),
                            loyaltyPoints.toString()
                        )
                    // Any edit clears an error set by onError.
                    loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout)
                        .error = null
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

        // Set after the watcher is attached, so this initial text runs through it and initialises
        // loyaltyPoints and the burn label. With the default "0", both start at zero.
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
            .setText(loyaltyCurrencyRedeemed)

        loyaltyBurnView.findViewById<TextView>(R.id.loyaltyEarnTitle).text =
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.loyalty_earn_points),
                SpanWord(
                    loyaltyEarnMax.toString(),
                    true
                )
            )
    }

    // Focuses the input and shows the message under it. The message stays until the next text
    // change clears it.
    fun onError(errorMessage: String) {
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText).requestFocus()
        loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error = errorMessage
    }
}
