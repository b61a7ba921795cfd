/*
 * A LinearLayout that holds one ImageButton styled with BlueAppTooltip. The button is shown or
 * hidden by the "blue_tooltip" configurable, and tapping it opens a full-width popup inflated from
 * popup_blue just below it.
 */
package com.ralvilix.digital.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Configurables

class BlueTooltipView : LinearLayout {

    /**
     * Both shorter constructors chain to the three-argument one, so the button is built whichever
     * way the view is created.
     */
    constructor(context: Context): this(context, null)
    constructor(context: Context, set: AttributeSet?): this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        val button = ImageButton(ContextThemeWrapper(context, R.style.BlueAppTooltip), null, 0)
        button.setOnClickListener { view: View -> downloadBtnSelected(view) }
        addView(button)
        // The cast throws if the configurable value is null or not a Boolean.
        button.visibility = if (Configurables.getObject(context, "blue_tooltip") as Boolean) View.VISIBLE else View.GONE
    }

    fun downloadBtnSelected(anchor: View) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.popup_blue, null)
        val popup = PopupWindow(this as View)
        with(popup) {
            // A focusable popup takes key input, so the back key closes it.
            isFocusable = true
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView = customView
        }
        // The popup is anchored to the tapped view and appears just below it.
        popup.showAsDropDown(anchor)
    }
}
