/*
 * Builds a labelled row with a header, sub-header, value and sub-value from a layout resource
 * chosen in XML or in the constructor. The init block picks the layout and the first texts,
 * inflates once, and then binds. The setters look up their child TextView by id on each call.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvilix.core.utils.gone
import com.ralvilix.watsons.R

class OrderRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    @LayoutRes
    layout: Int = R.layout.view_order_row
) : LinearLayout(context, attrs, defStyle) {

    @LayoutRes
    private var layout: Int = layout
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val rowView: View

    init {
        var header: String? = null
        var subHeader: String? = null
        if (attrs != null) {
            val typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.OrderRowView)
            header = typedArray.getString(0)
            subHeader = typedArray.getString(2)
            this.layout = typedArray.getResourceId(1, R.layout.view_order_row)
            typedArray.recycle()
        }
        // This must run after the layout is chosen, and it is the only place rowView is assigned.
        rowView = layoutInflater.inflate(this.layout, this)
        bindData(header, subHeader)
    }

    fun bindData(header: String?, subHeader: String?) {
        header?.let(this::setHeaderText)
        rowView.findViewById<TextView>(R.id.subHeader)?.apply {
            // A null sub-header calls gone() on that view instead of setting text, and a layout
            // without a subHeader id is skipped.
            if (subHeader == null) gone() else text = subHeader
        }
    }

    fun setHeaderText(header: String) {
        // The header and value lookups are not null-safe, so every layout used must contain both
        // ids; subHeader and subValue are optional.
        rowView.findViewById<TextView>(R.id.header).text = header
    }

    fun setValue(value: String) {
        rowView.findViewById<TextView>(R.id.value).text = value
    }

    fun setSubValue(value: String) {
        rowView.findViewById<TextView>(R.id.subValue)?.text = value
    }

    fun setSubHeaderText(header: String) {
        rowView.findViewById<TextView>(R.id.subHeader)?.text = header
    }

}
