/*
 * Shows an error or empty state made of a title, optional icon, subtitle and action button,
 * inflated into this LinearLayout from view_error. Values come from XML attributes at construction
 * or from an Error passed to bindData, and a second bindData overload sets what the action button
 * does.
 */
package com.ralvilix.watsons.presentation.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error

class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout and returns this view, so errorView lookups
     * search its children.
     */
    private val errorView = layoutInflater.inflate(R.layout.view_error, this)
    init {
        // Without attributes, as when created in code, nothing is bound until bindData is called.
        attrs?.let {
            val styledArray = context.obtainStyledAttributes(it, R.styleable.ErrorView)
            // Get your custom attribute(s) here
            val titleTxt = styledArray.getString(R.styleable.ErrorView_stateTitle)
            val subtitleTxt = styledArray.getString(R.styleable.ErrorView_subTitle)
            val actionTitle = styledArray.getString(R.styleable.ErrorView_actionTitle)
            // -1 marks a missing icon, for which bindData leaves the current image untouched.
            val iconRes = styledArray.getResourceId(R.styleable.ErrorView_stateIcon,-1)

            // don't forget to recycle the typed array
            styledArray.recycle()
            bindData(
                Error(
                    title = titleTxt,
                    subTitle = subtitleTxt,
                    actionTitle = actionTitle,
                    drawableResId = iconRes
                )
            )
        }
    }

    /**
     * Title and action button are hidden when null, but a null subtitle keeps the previous text,
     * so rebinding does not clear it.
     */
    fun bindData(error: Error){
        error.title?.let {
            errorView.findViewById<TextView>(R.id.title).text = it
            errorView.findViewById<TextView>(R.id.title).show()
        }?:run{
            errorView.findViewById<TextView>(R.id.title).gone()
        }
        if(error.drawableResId != -1){
        errorView.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context,error.drawableResId))
        }
        error.actionTitle?.let {
            errorView.findViewById<Button>(R.id.bAction).text = it
            errorView.findViewById<Button>(R.id.bAction).show()
        }?:run{
            errorView.findViewById<Button>(R.id.bAction).gone()
        }
        error.subTitle?.let {
            errorView.findViewById<TextView>(R.id.subtitle).text = it
        }
    }

    /**
     * Only sets the click action; whether the button shows depends on the Error's actionTitle.
     */
    fun bindData(callback: () -> Unit){
        errorView.findViewById<Button>(R.id.bAction).setOnClickListener{
            callback.invoke()
        }
    }

}
