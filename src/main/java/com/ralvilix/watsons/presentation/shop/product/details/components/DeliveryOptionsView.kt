/*
 * Binds two InfoView rows, hd and cnc, from two availability flags. bindData first gives the cnc
 * row a subtitle with a clickable see-stores word that runs the supplied callback. It then shows
 * or hides each row according to its own flag.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.InfoView

class DeliveryOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val deliveryOptionsView = layoutInflater.inflate(R.layout.view_delivery_options, this)

    fun bindData(availableForHD: Boolean, availableForCnC: Boolean, callback: () -> Unit) {

        val seeStores = resources.getString(R.string.see_stores)
        // Tapping the "see stores" part of the subtitle triggers the callback
        val seeStoresBlueBold = SpanWord(
            seeStores,
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback()
                }
            },
            font = R.font.rubik_medium
        )
        // Set before the visibility checks, so the subtitle is written even when availableForCnC
        // is false and the row is hidden.
        deliveryOptionsView.findViewById<InfoView>(R.id.cnc)
            .setSubtitle(Formatter.buildMultipleSpannedString(context, resources.getString(R.string.cnc_subtitle), seeStoresBlueBold))

        // Each flag controls only its own row; with availableForHD true and availableForCnC false,
        // hd gets show() and cnc gets gone().
        if (availableForHD)
            deliveryOptionsView.findViewById<InfoView>(R.id.hd).show()
        else
            deliveryOptionsView.findViewById<InfoView>(R.id.hd).gone()

        if (availableForCnC)
            deliveryOptionsView.findViewById<InfoView>(R.id.cnc).show()
        else
            deliveryOptionsView.findViewById<InfoView>(R.id.cnc).gone()
    }
}
