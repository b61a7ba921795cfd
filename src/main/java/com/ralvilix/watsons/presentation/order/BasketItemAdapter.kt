/*
 * Shows basket products in a RecyclerView. ListAdapter diffs each submitted list with
 * ProductsDiffCallback. Each bind fills a basket_item_row with image, name, prices, quantity,
 * stock warning and promotion text, then wires the row's controls to BasketItemActions. Rows are
 * recycled, so every view whose visibility or enabled state the bind changes is set in both cases.
 */
package com.ralvilix.watsons.presentation.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.invisible
import com.ralvilix.core.utils.show
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.order.components.BasketItemActions
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductsDiffCallback
import com.google.android.material.textfield.TextInputEditText

class BasketItemAdapter(private val basketItemActions: BasketItemActions) :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.basket_item_row, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position)
    // A null thumbnail URL is passed on as an empty string.
    holder.itemView.findViewById<ImageView>(R.id.ivProduct).loadAsBitmap(item.thumbImageUrl ?: "")
    // Both branches set the promotion view's visibility, so a recycled row hidden earlier shows
    // again when it binds a promoted item.
    item.promotion?.run {
      holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).show()
      holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).text = item.promotion?.message
    }
        ?: run { holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).gone() }
    holder.itemView.findViewById<TextView>(R.id.tvDescription).text = item.productName
    // A Formatter is built for each bind from the row's context and turns the price values into
    // display text.
    with(Formatter(holder.itemView.context)) {
      holder.itemView.findViewById<TextView>(R.id.actualPrice).text =
          this.getTotalPrice(item.actualPrice, true)
      holder.itemView.findViewById<TextView>(R.id.slashedPrice).text =
          this.getSlashedPrice(item.actualPrice)
      holder.itemView.findViewById<TextView>(R.id.sellingPrice).text =
          this.getTotalPrice(item.salePrice, true)
      // A sale price at or above the actual price means no discount, so only actualPrice shows.
      // With actual 100 and sale 80 the else branch runs: the slashed original and the selling
      // price show, and actualPrice is hidden. Both branches set tvProductPrice to the same
      // subtotal text.
      if (item.salePrice >= item.actualPrice) {
        holder.itemView.findViewById<TextView>(R.id.actualPrice).show()
        holder.itemView.findViewById<TextView>(R.id.slashedPrice).invisible()
        holder.itemView.findViewById<TextView>(R.id.sellingPrice).invisible()
        holder.itemView.findViewById<TextView>(R.id.tvProductPrice).text =
            this.getTotalPrice(item.subTotalPrice, true)
      } else {
        holder.itemView.findViewById<TextView>(R.id.tvProductPrice).text =
            this.getTotalPrice(item.subTotalPrice, true)
        holder.itemView.findViewById<TextView>(R.id.slashedPrice).show()
        holder.itemView.findViewById<TextView>(R.id.sellingPrice).show()
        holder.itemView.findViewById<TextView>(R.id.actualPrice).invisible()
      }
    }
    // The quantity field shows the current selection, and tapping it hands the item to
    // changeQuantity.
    holder.itemView.findViewById<TextInputEditText>(R.id.tilQuantity)
        .setText(item.quantitySelected.toString())
    holder.itemView.findViewById<TextInputEditText>(R.id.tilQuantity).setOnClickListener {
      basketItemActions.changeQuantity(item)
    }
    // This condition and the warning's condition are exact complements. With stock 0 the field is
    // disabled and the warning shows. With stock 1 the field is enabled and the warning is gone.
    holder.itemView.findViewById<TextInputEditText>(R.id.tilQuantity).isEnabled = item.getStock() > 0
    holder.itemView.findViewById<TextView>(R.id.ivBasketItemWarning).visibility =
        if (item.getStock() <= 0) View.VISIBLE else View.GONE

    // The listeners capture the item bound at this position. Each bind replaces them, so a
    // recycled row acts on its current product.
    holder.itemView.findViewById<TextView>(R.id.tvRemoveBtn).setOnClickListener {
      basketItemActions.remove(item)
    }
    holder.itemView.findViewById<TextView>(R.id.tvMoveToWishListBtn).setOnClickListener {
      basketItemActions.moveToWishList(item)
    }


    // A null or empty description hides the view, and any other value shows it with that text.
    if (item.promotionDescription.isNullOrEmpty()) holder.itemView.findViewById<TextView>(R.id.tvPromotionDescription).visibility = View.GONE
    else {
      holder.itemView.findViewById<TextView>(R.id.tvPromotionDescription).show()
      holder.itemView.findViewById<TextView>(R.id.tvPromotionDescription).text = item.promotionDescription
    }
  }
}
