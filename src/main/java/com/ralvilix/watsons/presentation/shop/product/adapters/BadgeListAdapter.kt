/*
 * Shows a product's badges in a RecyclerView and diffs each submitted list with BadgeDiffCallback.
 * Each bound row takes one of two forms. A discount badge shows its percentage as text over the
 * discount drawable. Any other badge loads imageUrl into the icon, hides the text and clears the
 * background.
 */
package com.ralvilix.watsons.presentation.shop.product.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.invisible
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R

class BadgeListAdapter : ListAdapter<Badge, ViewHolder>(BadgeDiffCallback()) {

    /**
     * Read only when a view holder is created, so a replacement must be set before rows are
     * inflated. It must also contain badgeTitle, ivBadge and badgeImage.
     */
    var itemLayout = R.layout.list_item_badge

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder =  ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout,parent,false))
        return  holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            getItem(position).apply {
                // Views are recycled, so both branches set the title, the icon and the background,
                // and nothing from a previous badge carries over. For example, a
                // discountPercentage of 15.7 is passed to the percentage string as 15, because
                // toInt truncates.
                if (discountPercentage > 0) {
                    findViewById<TextView>(R.id.badgeTitle).show()
                    findViewById<ImageView>(R.id.ivBadge).invisible()
                    findViewById<FrameLayout>(R.id.badgeImage)
                            .background = ContextCompat.getDrawable(context,
                            R.drawable.badge_discount)
                    findViewById<TextView>(R.id.badgeTitle).text = context.resources.getString(R.string.percentage).format(discountPercentage.toInt())

                } else {
                    findViewById<TextView>(R.id.badgeTitle).gone()
                    findViewById<ImageView>(R.id.ivBadge).show()
                    findViewById<FrameLayout>(R.id.badgeImage)
                            .background = null
                    findViewById<ImageView>(R.id.ivBadge)?.loadAsBitmap(imageUrl)
                }
            }
        }
    }
}

class BadgeDiffCallback : DiffUtil.ItemCallback<Badge>() {
    /**
     * Identity is the badge type, so two badges of the same type count as the same item. Content
     * changes are detected through Badge's equals.
     */
    override fun areItemsTheSame(oldItem: Badge, newItem: Badge) = oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: Badge, newItem: Badge) = oldItem == newItem
}
