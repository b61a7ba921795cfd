/*
 * Shows a colour title for the selected variant above a ColorVariantListView of all variants.
 * bindData finds the selected variant and writes the title. It then configures the list with
 * outline and dot backgrounds and the tap callback, and submits the full list.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R

class ColorVariantsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    private val layoutInflater = LayoutInflater.from(context)
    /**
     * inflate with a non-null root attaches the layout to this view and returns this view, so
     * lookups through either reference search the same tree.
     */
    private val colorVariantsView = layoutInflater.inflate(R.layout.view_color_variants, this)

    fun bindData(callback: (ColorVariant) -> Unit, variantList: List<ColorVariant>) {

        // Nothing is bound unless one of the variants is selected
        variantList.firstOrNull {
            it.isSelected
        }?.let {
            val selectedMedium = SpanWord(it.variantName, font = R.font.rubik_medium)
            colorVariantsView.findViewById<TextView>(R.id.selectedVariantTitle).text =
                Formatter.buildMultipleSpannedString(context, resources.getString(R.string.colour), selectedMedium)

            findViewById<ColorVariantListView>(R.id.colorVariantListView).build(
                callback,
                selectedVariant = { setBackgroundResource(R.drawable.circle_outline) },
                normalVariant = { setBackgroundResource(R.drawable.background_dot) })

            // The whole list is submitted, not only the selected entry; for Red and a selected
            // Blue, the title names Blue while both entries are shown.
            findViewById<ColorVariantListView>(R.id.colorVariantListView).submitList(variantList)
        }
    }
}
