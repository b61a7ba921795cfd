/*
 * Shows the delivery contact and address of one Address in the inflated detail layout. The name
 * and mobile number each follow their label through Formatter, the address uses its two-line form,
 * and the note row appears only when there is a note. bindData can be called again to rebind the
 * same view.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R

class HDDetailView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val hdDetailView = layoutInflater.inflate(R.layout.view_hd_detail, this)

    fun bindData(address: Address) {
        val contactDetails = address.contactDetails

        hdDetailView.findViewById<TextView>(R.id.tvContactName).text =
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.hd_name),
                SpanWord(contactDetails.fullName)
            )

        hdDetailView.findViewById<TextView>(R.id.tvContactNumber).text =
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.hd_mobile),
                SpanWord(contactDetails.mobileNumber)
            )

        hdDetailView.findViewById<TextView>(R.id.hdAddress).text = address.twoLiner

        // A blank note, including one made only of spaces, hides the row with gone, so it takes no
        // space. Because the row is hidden rather than cleared, rebinding with a blank note after
        // a real one keeps the old text out of sight.
        if (address.note.isNotBlank()) {
            val note = address.note
            hdDetailView.findViewById<TextView>(R.id.hdNote).text =
                Formatter.buildMultipleSpannedString(
                    context,
                    resources.getString(R.string.hd_note),
                    SpanWord(note)
                )
            hdDetailView.findViewById<TextView>(R.id.hdNote).show()
        } else {
            hdDetailView.findViewById<TextView>(R.id.hdNote).gone()
        }
    }
}
