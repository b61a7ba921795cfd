/*
 * Converts products, orders and selected UI items into Firebase Analytics item bundles and
 * parameter maps. getProductBundle does the core work: it resolves the product's category chain
 * through AnalyticsUtil.mapCategories and fills the standard item keys. The order and list helpers
 * call it once per product and put the resulting bundles under the items key. getSelectedItem
 * instead turns a selectable object into a type label and identifier pair.
 */
package com.ralvilix.core.utils.analytics.util

import android.os.Bundle
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger.AnalyticsUtil
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger.AnalyticsUtil.ProductCategory
import com.ralvilix.digital.core.util.extension.empty
import com.ralvilix.digital.core.util.extension.safeGet
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtil {
    fun getProductBundle(product: Product): Bundle {
        return Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, product.productId)
            putString(FirebaseAnalytics.Param.ITEM_NAME, product.productName)
            // The tier values and catLevel record how far up the mapped category's parent chain
            // goes: 0 means no parent, 1 a parent, 2 a grandparent.
            var tier1Category:String = String.empty
            var tier2Category:String = String.empty
            var catLevel:Int = 0
            // Products with no parent categories skip the mapping and report "NA" as their only
            // category.
            if(product.parentCategories.isNullOrEmpty()) {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NA")
            } else {
                // The last parent category found in the mapping wins
                var productCategory: ProductCategory? = null
                // Ids that are not in the map are skipped. If none match, productCategory stays
                // null and catLevel stays 0.
                product.parentCategories.forEach {
                    if(AnalyticsUtil.mapCategories.containsKey(it))
                        productCategory = AnalyticsUtil.mapCategories[it]
                }
                val categoryName = productCategory?.categoryName.safeGet()
                // Only two ancestor levels are read, so anything above the grandparent is ignored.
                productCategory?.parentCategory?.let { parent ->
                    tier1Category = parent.categoryName
                    if(parent.parentCategory == null) {
                        catLevel = 1
                    } else {
                        tier2Category = parent.parentCategory!!.categoryName
                        catLevel = 2
                    }
                }
                when {
                    catLevel > 1 -> {
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, tier2Category)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, tier1Category)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, categoryName)
                    }
                    catLevel == 1 -> {
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, tier1Category)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, categoryName)
                    }
                    else -> {
                        // This branch runs when nothing matched or the match has no parent.
                        // categoryName then comes from safeGet on a name that may be null.
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName)
                    }
                }
            }
            // Only the first color variant is reported. Products without variants leave
            // ITEM_VARIANT unset.
            if(product.colorVariants.isNotEmpty())
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, product.colorVariants[0].variantName)
            putString(FirebaseAnalytics.Param.ITEM_BRAND, product.brandName ?: "NA")
            putDouble(FirebaseAnalytics.Param.PRICE, product.salePrice)
            // The currency is fixed here, whereas FacebookUtil takes it as a parameter.
            putString(FirebaseAnalytics.Param.CURRENCY, "AED")
            // quantitySelected is widened to Long for Firebase's quantity parameter.
            putLong(FirebaseAnalytics.Param.QUANTITY, product.quantitySelected.toLong())
        }
    }

    /**
     * Uses custom OOS_ keys instead of Firebase item params, and takes the category from
     * AnalyticsUtil.getCategoryName instead of the tier logic above. A product without variants
     * gets "NA".
     */
    fun getOutOfStockBundleMap(product: Product) : Map<String, Any?> {
        return mapOf(
            "OOS_ITEM_ID" to product.productId,
            "OOS_ITEM_NAME" to product.productName,
            "OOS_ITEM_CATEGORY" to AnalyticsUtil.getCategoryName(product),
            "OOS_ITEM_VARIANT" to if(product.colorVariants.isNotEmpty()) product.colorVariants[0].variantName else "NA",
            "OOS_ITEM_BRAND" to product.brandName.safeGet(),
            "OOS_PRICE" to product.salePrice
        )
    }

    fun getOrderBundleMap(order: Order):Map<String, Any?> {
        val listBundle = arrayListOf<Bundle>()
        order.productList.forEach {
            listBundle.add(getProductBundle(it))
        }
        var coupon = String.empty
        // Coupon codes are joined with List.toString, so codes A and B give "[A, B]". With no
        // coupons the value stays String.empty.
        if(order.appliedCoupons.isNotEmpty()) coupon = order.appliedCoupons.map{it.couponCode}.toString()
        return mapOf(
            FirebaseAnalytics.Param.ITEMS to listBundle,
            FirebaseAnalytics.Param.COUPON to coupon
        )
    }

    fun getProductsBundle(productList:List<Product>):Map<String, Any?> {
        val listBundle = arrayListOf<Bundle>()
        productList.forEach {
            listBundle.add(getProductBundle(it))
        }
        return mapOf(
            FirebaseAnalytics.Param.ITEMS to listBundle
        )
    }

    /**
     * Works like getProductsBundle, but each bundle also gets a zero-based "index", so the third
     * product carries index 2.
     */
    fun getProducBundleWithIndex(productList:List<Product>) :Map<String, Any?> {
        val listBundle = arrayListOf<Bundle>()
        productList.forEachIndexed { index, product ->
            val bundle = getProductBundle(product)
            bundle.putInt("index", index)
            listBundle.add(bundle)
        }
        return mapOf(
            FirebaseAnalytics.Param.ITEMS to listBundle
        )
    }

    /**
     * Returns a type label and an identifier for a selected item. Types not listed fall back to
     * their toString, with String.empty as the identifier.
     */
    fun getSelectedItem(item: Any): Pair<String, String> {
        return when(item) {
            is Category -> "Category" to item.categoryId
            is Brand -> "Brand" to item.brandId
            is Sort -> "Sort" to item.name
            is Filter -> "Filter" to item.name
            is Filter.Item -> "Filter.Item" to item.id
            is ColorVariant -> "ColorVariant" to item.productId
            is Asset -> "Asset" to item.redirectLink?.title.safeGet()
            is City -> "City" to item.code
            is Area -> "Area" to item.code
            is Store -> "Store" to item.id
            is SlotType -> when(item) {
                // Four slot types map to fixed labels with no identifier, and any other slot type
                // uses its own toString.
                SlotType.FEATURED_CATEGORIES -> "Featured_Category" to String.empty
                SlotType.FEATURED_PROMOTIONS -> "Explore_Collection" to String.empty
                SlotType.QUICK_LINKS -> "Main_Category" to String.empty
                SlotType.CAROUSAL_BANNER -> "Promo" to String.empty
                else -> item.toString() to String.empty
            }
            else -> item.toString() to String.empty
        }
    }
}
