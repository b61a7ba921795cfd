/*
 * A product-page footer that inflates its layout into itself and shows either quantity and
 * add-to-bag controls or an out-of-stock state. Callers configure it with build, then call
 * updateState with the stock level, which wires the click listeners. User actions reach the host
 * only through actionListener, so it should be set before the user can click.
 */
package com.ralvilix.watsons.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.gone
import com.ralvilix.watsons.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ProductAvailabilityFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Nullable on purpose: clicks made while no listener is set are dropped silently.
     */
    var actionListener: Action? = null

    init {
        // Attaches the inflated children directly to this LinearLayout, so the findViewById
        // lookups below search its own subtree.
        inflate(context, R.layout.layout_pdp_footer_add,this)
    }

    /**
     * Runs the block with this footer as receiver, so a caller can write build { actionListener =
     * ...; setQuantity(1) }.
     */
    fun build(block: (ProductAvailabilityFooter.() -> Unit)){
        block()
    }

    fun setQuantity(quantity: Int){
        this.findViewById<TextInputEditText>(R.id.tilQuantity).setText(quantity.toString())
    }

    /**
     * Stock 3 makes the quantity field clickable and lets the button call addToBag. Stock 0 or
     * below hides the quantity control and disables the button with a notify icon.
     */
    fun updateState(stock: Int){
        if (stock > 0){
            findViewById<TextInputEditText>(R.id.tilQuantity).setOnClickListener(object:SingleClick(){
                override fun singleClick(v: View) {
                    actionListener?.changeQuantity()
                }
            })
        }else{
            findViewById<TextInputLayout>(R.id.quantityButton).gone()
            findViewById<MaterialButton>(R.id.btnAddToBag).icon = ContextCompat.getDrawable(context, R.drawable.ic_notify)
            findViewById<MaterialButton>(R.id.btnAddToBag).text = context.getString(R.string.no_stock)
            findViewById<MaterialButton>(R.id.btnAddToBag).isEnabled = false
        }
        // Set on every call, replacing any earlier listener; the stock check inside means a
        // zero-stock button never calls addToBag even if it gets enabled.
        findViewById<MaterialButton>(R.id.btnAddToBag).setOnClickListener(object:SingleClick(){
            override fun singleClick(v: View) {
                if (stock > 0){
                    actionListener?.addToBag()
                }
            }

        })
    }


    interface Action{
        fun changeQuantity()
        fun addToBag()
        fun notifyMe()
    }
}
