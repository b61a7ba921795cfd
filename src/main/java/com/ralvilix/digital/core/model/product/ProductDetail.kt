/*
 * Builds a product-detail model from a loosely typed key/value map, filling both the inherited
 * Product fields and its own fields in one init pass. Although the map is declared with String
 * values, many entries are cast to Double, Boolean, lists or nested maps, so each key must hold
 * the type its cast expects. addProductVariants joins variation groups and variants to the colour
 * swatches and size attributes through their shared values. The companion helpers need no
 * instance, so other code can reuse them on the same map shape.
 */
package com.ralvilix.digital.core.model.product

import com.ralvilix.digital.core.api.shop.product.Hit
import com.google.gson.Gson
import kotlin.math.roundToInt

/**
 * Product is built from an empty Hit, and init then overwrites its fields from the map.
 */
open class ProductDetail(_map: Map<String, String?>) : Product(Hit()) {
    private val map: Map<String, String?> = _map
    var variantsDetails: VariantsDetails
    var keyFeatureList = ArrayList<String>()
    var whatsInTheBoxList = ArrayList<String>()
    var minimumAge: String? = ""
    var recommendedForList: ArrayList<String>? = ArrayList()
    var brandName: String = ""
    var hasGiftWrapping: Boolean = false

    init {
        // A missing or blank id becomes an empty string, and name and brand follow the same rule.
        id = if(map["id"].isNullOrBlank()){""} else{ map["id"]!!}
        name = if(map["name"].isNullOrBlank()){""} else{map["name"]!!}
        brandName = if(map["c_displayBrand"].isNullOrBlank()){""} else{map["c_displayBrand"]!!}
        imageUrls = getImageList(map)
        originalImage = getOriginalImage(map)
        stockLevel = getStockLevel(map)
        // Prices are read as Double values despite the map's declared String type, and a missing
        // key gives 0.0.
        sellingPrice = if(map["c_salesPrice"] != null) map["c_salesPrice"] as Double else 0.0
        actualPrice = if(map["c_standartPrice"] != null) map["c_standartPrice"] as Double else 0.0
        keyFeatureList = addItems(map,"c_keyFeature")
        whatsInTheBoxList = addItems(map,"c_whatsInTheBox")
        val productBadge = ProductBadge(map)
        // A badge whose title is blank is dropped to null, so callers only see badges with text.
        badge = if(productBadge.title.isNullOrBlank()){
            null
        } else{
            productBadge
        }
        productOptionList = addOptionsInProduct(map)
        // Unlike the other text fields, a missing age becomes null rather than an empty string.
        minimumAge = if(map["c_minimumTargetAgeTRU"].isNullOrBlank()){null} else{map["c_minimumTargetAgeTRU"]!!}
        // This is true only when the value is exactly "ALL", so any other delivery type gives
        // false.
        isBothDeliveryType = if(map["c_DEL_TYPE"].isNullOrBlank()){false} else{map["c_DEL_TYPE"]!! == "ALL"}
        recommendedForList = addItems(map,"c_recommendedFor")
        promotion = addProductPromotions(map)
        // variantsDetails has no initializer, so it must be assigned here.
        variantsDetails = addProductVariants(map)
        priceRange = getPriceRange(map)
        isInWishList = if(map["c_isInWishList"] != null) map["c_isInWishList"] as Boolean else false
        // The Double is rounded before it becomes text, so 3.6 gives "4", and a missing key gives
        // null.
        orderLimitPerUser = if(map["c_productMaxQuantity"] != null) (map["c_productMaxQuantity"] as Double).roundToInt().toString() else null
    }

    private fun getPriceRange(map: Map<String, String?>): String? {
        // With no price_max there is no range. Otherwise both ends are truncated, so a price of
        // 9.99 and a price_max of 24.5 give "9 - 24", and a missing price gives 0.
        return if(map["price_max"] == null){ null} else{
            val min = if(map["price"] != null) (map["price"] as Double).toInt() else 0
            val max = (map["price_max"] as Double).toInt()
            "$min - $max"
        }
    }

    private fun addProductVariants(map: Map<String,String?>): VariantsDetails {
        val coloursList = ArrayList<Color>()
        val sizesList = ArrayList<Size>()
        if(map["variants"] == null) { VariantsDetails(coloursList,sizesList,"","") }
        val gson = Gson()
        val attributesList = ArrayList<Attribute>()
        var swatchesList = ArrayList<Swatch>()
        var variationGroupList = ArrayList<Variant>()
        var variantList = ArrayList<Variant>()
        // This colour id is matched against the swatch ids below to find the name of the selected
        // colour.
        val selectedId = map["c_color"] ?: ""
        var selectedName = ""
        try {
            // Each missing list is treated as empty. A ClassCastException anywhere in this block
            // returns whatever colours and sizes were built so far, with no selection.
            val attributes = if(map["variation_attributes"] == null) {ArrayList<Map<String, Any?>>()} else {(map["variation_attributes"] as ArrayList<Map<String, Any?>>)}
            val swatches = if(map["c_colors"] == null) {ArrayList<Map<String,String?>>()} else {map["c_colors"] as ArrayList<Map<String,String?>>}
            val variantGroupListMap = if(map["variation_groups"] == null) {ArrayList<Map<String, Any?>>()} else {(map["variation_groups"] as ArrayList<Map<String, Any?>>)}
            val variantListMap = if(map["variants"] == null) {ArrayList<Map<String, Any?>>()} else {(map["variants"] as ArrayList<Map<String, Any?>>)}
            for(i in attributes){
                val valuesList = i["values"] as ArrayList<Map<String, Any?>>
                val attributeValues = ArrayList<AttributeValue>()
                for(j in valuesList){
                    attributeValues.add(gson.fromJson(gson.toJsonTree(j),AttributeValue::class.java))
                }
                attributesList.add(Attribute(i["id"] as String, i["name"] as String,attributeValues))
            }
            for(i in swatches){
                swatchesList.add(gson.fromJson(gson.toJsonTree(i),Swatch::class.java))
            }
            for(i in variantGroupListMap){
                variationGroupList.add(gson.fromJson(gson.toJsonTree(i),Variant::class.java))
            }
            for (j in variantListMap){
                variantList.add(gson.fromJson(gson.toJsonTree(j),Variant::class.java))
            }
            // maps colour and size values to the product id of their variant
            val hashMap = hashMapOf<Any,Any>()
            // Colour values from the variation groups and size values from the variants share one
            // map, so a size equal to a colour replaces that colour's entry.
            for(k in variationGroupList){
                hashMap[k.variationValues.color] = k.productId
            }
            for(k in variantList){
                hashMap[k.variationValues.size] = k.productId
            }
            for(k in attributesList){
                // Only the attribute with id "size" produces Size entries, because colours come
                // from the swatches instead.
                if(k.id == "size"){
                    for (l in k.values){
                        val productId = ((hashMap[l.value] ?: "") as String)
                        // The price comes from the first variant with the mapped product id. An
                        // unmapped size gets the id "" and, like a variant with a null price,
                        // falls back to 0.0.
                        val price =  if(variantList.firstOrNull { it.productId == productId }?.price == null) {0.0} else {variantList.firstOrNull { it.productId == productId }!!.price!!}
                        sizesList.add(Size(l.name, l.value,l.orderable,productId,price))
                    }
                }
            }
            for(k in swatchesList){
                val productId = ((hashMap[k.swatchColorValue.swatchId] ?: "") as String)
                // The leading slash is stripped from the swatch url, so "/c.png" becomes "c.png".
                coloursList.add(Color(k.swatchColorValue.swatchName, k.swatchColorValue.swatchId,k.swatchUrl.removePrefix("/"),k.isOrderable,productId))
                if(k.swatchColorValue.swatchId == selectedId){
                    selectedName = k.swatchColorValue.swatchName
                }
            }
            return VariantsDetails(coloursList,sizesList,selectedName,selectedId)
        } catch (castExcpetion : ClassCastException){
            return VariantsDetails(coloursList,sizesList,"","")
        }
    }

    /**
     * "inventory" takes precedence over "c_inventoryDetails", and the result is null when neither
     * key is present.
     */
    override fun getInventoryMap(map: Map<String, Any?>): Map<String, Any?>? {
        if(map["inventory"] != null){
            return map["inventory"] as Map<String, Any?>
        }
        if(map["c_inventoryDetails"] != null){
            return map["c_inventoryDetails"] as Map<String, Any?>
        }
        return null
    }

    private fun addProductPromotions(_map: Map<String, String?>): ArrayList<ProductPromotion> {
        if(_map["product_promotions"] == null) { return ArrayList()}
        else{
            val promoList = _map["product_promotions"] as ArrayList<Map<String,String?>>
            val listOfPromos = ArrayList<ProductPromotion>()
            for(promo in promoList){
                // A promotion is skipped only when both its id and its message are null, so an
                // entry with just one of them is kept with the other left null.
                if(promo["promotion_id"] == null && promo["callout_msg"] == null){
                    continue
                }
                val temp = ProductPromotion()
                temp.id = promo["promotion_id"]
                temp.message = promo["callout_msg"]
                listOfPromos.add(temp)
            }
            return listOfPromos
        }
    }

    companion object {
        fun getImageList(map: Map<String, String?>): java.util.ArrayList<String> {
            if(map["image_groups"]!=null) {
                // Only the first image group is read, and images without a link are skipped.
                val list = (map["image_groups"] as List<Map<String, *>>)[0]["images"] as List<Map<String, String>>
                val productimageList = ArrayList<String>()
                for (i in list) {
                    i["link"]?.let { productimageList.add(it) }
                }
                return productimageList
            } else {
                return ArrayList()
            }
        }

        // collects the values of key1 .. key12
        fun addItems(map: Map<String, String?>, key: String): ArrayList<String> {
            val productimageList = ArrayList<String>()
            // Gaps in the numbering do not stop the loop, so key1 and key3 alone give two items in
            // that order.
            for(i in 1..12){
                map["$key${i}"]?.let { productimageList.add( it )}

            }
            return productimageList
        }

        fun addOptionsInProduct(map: Map<String, String?>): ArrayList<ProductOption> {
            val list = ArrayList<ProductOption>()
            if(map["options"] != null){
                for(i in map["options"]  as ArrayList<Map<String,String>>){
                    val option = ProductOption(i)
                    // Options with a blank title are left out of the list.
                    if(!option.title.isNullOrBlank()){
                        list.add(option)
                    }
                }
            }
            return list
        }

        fun getOriginalImage(map: Map<String, String?>): String? {
            if(map["image_groups"] != null) {
                val list = (map["image_groups"] as List<Map<String, *>>)[0]["images"] as List<Map<String, String?>>
                for(i in list){
                    // This returns the first image's base link. An empty image list, or no image
                    // groups at all, gives null.
                    return i["dis_base_link"]
                }
                return null
            } else {
                return null
            }
        }
    }
}
