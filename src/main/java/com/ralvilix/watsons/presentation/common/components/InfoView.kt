/*
 * Compound view that inflates a row of title, subtitle and icon views into itself and fills them
 * from an Info value. The constructor turns the InfoView XML attributes into an Info, picks the
 * layout to inflate from them, and binds that Info at once. Callers can later call bindData again,
 * or the setters, to change the same child views. Every lookup goes through infoView, so any
 * layout used must contain title, subtitle and icon views.
 */
package com.ralvilix.watsons.presentation.common.components

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Info

class InfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Holds what inflate returns when given this as root, which is this view itself, so lookups
     * search the inflated children.
     */
    private val infoView: View

    init {
        var title: String? = null
        var subtitle: String? = null
        // -1 is the sentinel that bindData reads as no drawable, for both the start icon and the
        // end icon.
        var drawableResId: Int = -1
        var endIcon = -1
        var layoutRes = R.layout.view_info
        // Indices into the R.styleable.InfoView attribute array
        val infoAttr = attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.InfoView
            )
        }?.let {
            title = it.getString(4)
            subtitle = it.getString(3)
            drawableResId = it.getResourceId(1, -1)
            endIcon = it.getResourceId(0, -1)
            layoutRes = it.getResourceId(2, R.layout.view_info)
            // Values are copied into locals before recycle, since the TypedArray cannot be used
            // afterwards. With no attrs, infoAttr stays null, the default layout is inflated and
            // nothing is bound.
            it.recycle()
            Info(drawableResId, title, subtitle, endIconId = endIcon)
        }

        infoView = layoutInflater.inflate(layoutRes, this)
        infoAttr?.let {
            bindData(it)
        }
    }

    fun bindData(
        info: Info,
    ) {
        // A null title hides the title view. A present one is set and made visible.
        info.title?.let {
            setTitle(it)
        } ?: infoView.findViewById<TextView>(R.id.title).gone()
        // A plain subtitle only sets text and leaves visibility unchanged. A subtitleBuilder
        // applied next replaces that text and shows the view.
        info.subtitle?.let {
            infoView.findViewById<TextView>(R.id.subtitle).text = it
        }
        info.subtitleBuilder?.let {
            setSubtitle(spannableStringBuilder = it)
        }

        if (info.drawableResId == -1) {
            infoView.findViewById<ImageView>(R.id.icon).gone()
        } else {
            infoView.findViewById<ImageView>(R.id.icon)
                .setImageDrawable(
                    ContextCompat.getDrawable(context, info.drawableResId)
                )
            infoView.findViewById<ImageView>(R.id.icon).show()
        }
        info.subtitleIconId?.let { setSubtitleDrawable(it) }
        // With endIconId -1 the title's end drawable is left as it was, so rebinding does not
        // clear one set earlier.
        if (info.endIconId != -1) {
            infoView.findViewById<TextView>(R.id.title)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context, info.endIconId), null
                )
        }
    }

    /**
     * block runs after the bind, so it can adjust what bindData set. The click listener covers the
     * whole view.
     */
    fun bindData(
        info: Info,
        callback: () -> Unit,
        block: (InfoView.() -> Unit)? = null
    ) {
        bindData(info)
        block?.invoke(this)
        this.setOnClickListener { callback() }
    }

    fun setTitle(text: String) {
        infoView.findViewById<TextView>(R.id.title)
            .text = text
        infoView.findViewById<TextView>(R.id.title).show()
    }

    /**
     * LinkMovementMethod lets clickable spans in the text respond to taps.
     */
    fun setTitle(spannableStringBuilder: SpannableStringBuilder) {
        infoView.findViewById<TextView>(R.id.title).movementMethod =
            LinkMovementMethod.getInstance()
        infoView.findViewById<TextView>(R.id.title)
            .text = spannableStringBuilder

    }

    fun setSubtitle(spannableStringBuilder: SpannableStringBuilder) {
        infoView.findViewById<TextView>(R.id.subtitle).movementMethod =
            LinkMovementMethod.getInstance()
        infoView.findViewById<TextView>(R.id.subtitle).text =
            spannableStringBuilder
        infoView.findViewById<TextView>(R.id.subtitle).show()
    }

    /**
     * The icon goes on the start side, which is the left in left-to-right layouts and the right in
     * right-to-left ones.
     */
    fun setSubtitleDrawable(drawableResId: Int) {
        infoView.findViewById<TextView>(R.id.subtitle)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(context, drawableResId), null, null, null
            )
    }
}
