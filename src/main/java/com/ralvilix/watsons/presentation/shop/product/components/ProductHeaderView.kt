/*
 * Inflates a product header layout into this LinearLayout and fills it from a Product in bindData.
 * The layout can be chosen with a styleable attribute. bindData sets names, prices, stock and
 * promotion labels and badges. It also sets click listeners that tag the product with a
 * ProductClickType before passing it to the ItemClickListener. Share results go to actionListener,
 * which is read at click time, so it can be set before or after binding. Most view lookups are
 * null-safe, so alternative layouts may leave out optional views.
 */
package com.ralvilix.watsons.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.invisible
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.core.utils.share
import com.ralvilix.core.utils.show
import com.ralvilix.core.utils.visible
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class ProductHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)

    private val productHeader: View

    var actionListener: Action? = null

    init {
        val layoutId: Int
        if (attrs != null) {
            // Index 0 is the first attribute of the ProductHeaderView styleable; if it is absent,
            // the default header layout is used.
            val array = context.obtainStyledAttributes(attrs, R.styleable.ProductHeaderView)
            layoutId =
                array.getResourceId(
                    0,
                    R.layout.view_product_header
                )
            // A TypedArray must be recycled once its values are read.
            array.recycle()
        } else {
            layoutId = R.layout.view_product_header
        }
        // Inflating with this as root attaches the content and returns the root, so productHeader
        // is this view itself.
        productHeader = layoutInflater.inflate(layoutId, this)
        val badgeListView: ProductBadgesView? = productHeader.findViewById(R.id.badgeList)
        // Called with the default layout, so the badge adapter keeps its own item layout.
        badgeListView?.build()
    }

    /**
     * Runs the block with this header as receiver; passing null does nothing.
     */
    fun create(block: (ProductHeaderView.() -> Unit)? = null) {
        block?.apply { this.invoke(this@ProductHeaderView) }
    }

    fun setupActionListner(actionListner: Action) {
        this.actionListener = actionListner
    }

    fun bindData(product: Product, itemClickListener: ItemClickListener<Product>? = null) {
        if (!product.thumbImageUrl.isNullOrEmpty()) {
            productHeader.findViewById<ImageView>(R.id.ivProductImage)?.let {
                it.loadAsBitmap(
                    product.thumbImageUrl
                )
            }
        }

        if (!product.imageList.isNullOrEmpty()) {
            val imageListView: ProductImagesView? = productHeader.findViewById(R.id.ivProductImages)
            imageListView?.bindData(product.imageList, product.skuId)
        }

        // This lookup, like those for productPromotion, actualPrice, slashedPrice and
        // sellingPrice, is not null-safe, so any layout used must contain these views.
        productHeader.findViewById<TextView>(R.id.tvListItem).text = product.productName

        if (!product.thumbImageUrl.isNullOrEmpty()) {
            productHeader.findViewById<ImageView>(R.id.ivProductImage)?.let {
                it.loadAsBitmap(
                    product.thumbImageUrl
                )
            }
        }

        if (!product.imageList.isNullOrEmpty()) {
            val imageListView: ProductImagesView? = productHeader.findViewById(R.id.ivProductImages)
            imageListView?.bindData(product.imageList, product.skuId)
        }

        val brandName = product.brandName
        val brand = productHeader.findViewById<TextView>(R.id.tvBrandName)
        // Only null hides the brand; an empty string still shows an empty label.
        if (null != brandName) {
            brand?.text = brandName
            brand?.show()
        } else {
            brand?.gone()
        }

        val promotion = product.promotion
        // With no promotion the label becomes invisible and keeps its space. Otherwise it is
        // visible only when the message is non-empty.
        if(promotion == null){
            productHeader.findViewById<TextView>(R.id.productPromotion).invisible()
        }else{
            productHeader.findViewById<TextView>(R.id.productPromotion)
                .visible(promotion.message.isNullOrEmpty().not())
            productHeader.findViewById<TextView>(R.id.productPromotion).text = promotion.message.safeGet()
        }

        val formatter = Formatter(context)
        productHeader.findViewById<TextView>(R.id.actualPrice).text =
            formatter.getTotalPrice(product.actualPrice, true)
        productHeader.findViewById<TextView>(R.id.slashedPrice).text =
            formatter.getSlashedPrice(product.actualPrice)
        productHeader.findViewById<TextView>(R.id.sellingPrice).text =
            formatter.getTotalPrice(product.salePrice, true)

        // All three price texts are always set, and only their visibility changes. For example,
        // actual 100 and sale 80 shows the slashed and selling prices. Sale 100 or higher shows
        // only the actual price.
        if (product.salePrice >= product.actualPrice) {
            productHeader.findViewById<TextView>(R.id.slashedPrice).invisible()
            productHeader.findViewById<TextView>(R.id.sellingPrice).invisible()
            productHeader.findViewById<TextView>(R.id.actualPrice).show()
        } else {
            productHeader.findViewById<TextView>(R.id.actualPrice).invisible()

            productHeader.findViewById<TextView>(R.id.slashedPrice).show()
            productHeader.findViewById<TextView>(R.id.sellingPrice).show()
        }

        productHeader.findViewById<TextView>(R.id.moreVariants)?.apply {
            if (product.hasMoreVariants) {
                show()
            } else {
                gone()
            }
        }

        val badgeListView: ProductBadgesView? = productHeader.findViewById(R.id.badgeList)
        badgeListView?.submitList(product.badgeList)

        // Runs only when the layout has inStockBadge. Here show() and gone() act on the badge. In
        // stock, the promotion label is set again and the badge is hidden. Out of stock, the
        // promotion label is removed with gone and the badge is shown.
        productHeader.findViewById<TextView>(R.id.inStockBadge)?.apply {
            if (product.getStock() > 0) {
                //show promotion label
                product.promotion?.let {
                    productHeader.findViewById<TextView>(R.id.productPromotion)
                        .visible(it.message.isNullOrEmpty().not())
                    productHeader.findViewById<TextView>(R.id.productPromotion).text = it.message.safeGet()
                }?:kotlin.run {
                    productHeader.findViewById<TextView>(R.id.productPromotion).invisible()
                }
                gone()
            } else {
                //show out of stock labels
                productHeader.findViewById<TextView>(R.id.productPromotion).gone()
                show()
            }
        }

        productHeader.findViewById<TextView>(R.id.inStock)?.apply {
            // The if expression sets the colour as a side effect and returns the string, so the
            // colour and text always match the stock state.
            this.text = if (product.getStock() > 0) {
                setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.dark_green
                    )
                )
                resources.getString(R.string.in_stock)
            } else {
                setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.dark_grey
                    )
                )
                resources.getString(R.string.no_stock)
            }
        }

        // Only the first applicable promotion is used. If the list is empty or its description is
        // blank, the view keeps its current visibility.
        product.applicablePromotions?.let {
            if (it.isNotEmpty()) {
                if (it[0].description.isNullOrBlank().not()) {
                    productHeader.findViewById<TextView>(R.id.tvPromotionDescription)?.apply {
                        this.text = it[0].description
                        this.visibility = View.VISIBLE
                    }
                }
            }
        }

        productHeader.findViewById<TextInputEditText>(R.id.spinnerQuantity)?.setText(product.quantitySelected.toString())

        productHeader.findViewById<TextView>(R.id.subTotalPrice)?.text =
            Formatter(context).getTotalPrice(product.subTotalPrice, true)

        // Each listener stores its action in the shared product's productClickType before the
        // callback. The receiver tells actions apart by that field, and each bind replaces the
        // previous listeners.
        productHeader.findViewById<TextInputEditText>(R.id.spinnerQuantity)
            ?.setOnClickListener {
                product.productClickType = ProductClickType.Quantity
                itemClickListener?.onItemSelected(product)
            }

        productHeader.findViewById<MaterialButton>(R.id.btnRemove)?.setOnClickListener {
            product.productClickType = ProductClickType.Remove
            itemClickListener?.onItemSelected(product)
        }

        productHeader.findViewById<MaterialButton>(R.id.btnMoveToWishlist)?.setOnClickListener {
            product.productClickType = ProductClickType.MoveToWishlist
            itemClickListener?.onItemSelected(product)
        }

        // The share callback gets the chosen medium and forwards it with the product to
        // actionListener, if one is set when the callback runs.
        productHeader.findViewById<ImageButton>(R.id.btnShare)?.setOnClickListener {
            product.share(context) { shareMedium ->
                actionListener?.onShareItemSelected(product, shareMedium)
            }
        }
    }

    /**
     * Implemented by the host to receive a product together with the share method picked through
     * btnShare.
     */
    interface Action {
        fun onShareItemSelected(product: Product, shareMethod: String)
    }
}
