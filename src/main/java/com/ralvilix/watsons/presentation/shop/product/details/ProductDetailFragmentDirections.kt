/*
 * Builds the navigation requests that the product detail screen can issue, each pairing a
 * destination action id with the arguments that destination expects. Every private data class
 * implements NavDirections: getActionId names the action and getArguments packs the fields into a
 * fresh Bundle under fixed string keys. Callers can reach these classes only through the companion
 * factory functions, which return the plain NavDirections type. The error and list-dialog actions
 * are not defined here but forwarded to NavProductDetailsDirections, so they share one action and
 * argument layout with other screens using it.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.watsons.NavProductDetailsDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class ProductDetailFragmentDirections private constructor() {
  private data class ActionPDPToDetails(
    val title: String,
    val productDetails: ProductDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_PDP_to_Details

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // The check is made on the declared class, not on the runtime object, and Parcelable is
        // tried first, so a type implementing both is always stored as Parcelable; if it
        // implements neither, the exception is thrown only when the arguments are requested, not
        // when the action is created.
        if (Parcelable::class.java.isAssignableFrom(ProductDetails::class.java)) {
          result.putParcelable("productDetails", this.productDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductDetails::class.java)) {
          result.putSerializable("productDetails", this.productDetails as Serializable)
        } else {
          throw UnsupportedOperationException("${ProductDetails::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The stock count is passed through unchecked, so zero or negative values reach the quantity
   * selector as they are.
   */
  private data class ActionPdpToQuantitySelector(
    val stockCount: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_pdp_to_quantity_selector

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  private data class ActionProductDetailFragmentToProductInStoreFragment(
    val productId: String,
    val skuId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productDetailFragment_to_productInStoreFragment

    /**
     * These keys must match the ones ProductInStoreFragmentArgs.fromBundle reads, since that
     * method throws if either key is missing or holds null.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("productId", this.productId)
        result.putString("skuId", this.skuId)
        return result
      }
  }

  private data class ActionProductDetailFragmentToDescriptionDialog(
    val title: String,
    val description: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productDetailFragment_to_descriptionDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        return result
      }
  }

  private data class ActionProductDetailFragmentToPromotionsDialog(
    val product: Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productDetailFragment_to_promotionsDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Same Parcelable-first, then Serializable, otherwise throw rule as for the details
        // action, applied to Product under the key "product".
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          throw UnsupportedOperationException("${Product::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionPDPToDetails(title: String, productDetails: ProductDetails): NavDirections =
        ActionPDPToDetails(title, productDetails)

    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    fun actionProductDetailFragmentToProductInStoreFragment(productId: String, skuId: String):
        NavDirections = ActionProductDetailFragmentToProductInStoreFragment(productId, skuId)

    fun actionProductDetailFragmentToDescriptionDialog(title: String, description: String):
        NavDirections = ActionProductDetailFragmentToDescriptionDialog(title, description)

    fun actionProductDetailFragmentToPromotionsDialog(product: Product): NavDirections =
        ActionProductDetailFragmentToPromotionsDialog(product)

    /**
     * The action id and the bundle layout for the error dialog come from
     * NavProductDetailsDirections, not from this class.
     */
    fun actionShowError(error: Error): NavDirections =
        NavProductDetailsDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavProductDetailsDirections.actionListDialog(listDialogModel)
  }
}
