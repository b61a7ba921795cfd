/*
 * Converts ProductResponse values to and from JSON with Moshi, covering twenty-seven keys. The
 * constructor asks the given Moshi for one delegate adapter per value type, and each delegate is
 * shared by every field of that type. For example, one String adapter serves thirteen fields.
 * fromJson matches incoming keys against a prebuilt options table, keeps each value in a local
 * variable and builds the object once the JSON object closes. toJson writes the same keys back in
 * table order. Every field is nullable in both directions, so a missing key or a JSON null is
 * passed on as null.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductResponse>() {
    /**
     * selectName returns the position of the matched key in this table, and the numbered branches
     * in fromJson depend on that order. Inserting or removing a key means renumbering every later
     * branch. Pre-encoding the names lets the reader match keys without building a String for each
     * one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "productId", "name", "itemName", "brandName", "description", "defaultSKU", "skuId",
            "priceInfo", "promotionDescription", "media", "itemImageUrl", "medias",
            "moreVariantsAvailable", "newProduct", "onlineExclusive", "variants", "availableForHD",
            "availableForCnc", "retailerExtensions", "stockStatus", "landingPageBaseUrl", "stock",
            "quantity", "inWishList", "parentCategories", "badges")

    /**
     * This adapter is used for all thirteen String fields. The last argument is only a field name
     * that Moshi reports if the lookup fails; it does not choose which JSON key is read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullablePriceInfoResponseAdapter: JsonAdapter<PriceInfoResponse?> =
            moshi.adapter(PriceInfoResponse::class.java, emptySet(), "priceInfo")

    private val nullableListOfMediaResponseAdapter: JsonAdapter<List<MediaResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MediaResponse::class.java),
                    emptySet(), "medias")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null decodes to null instead of being
     * rejected as it would be for a primitive boolean.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "moreVariantsAvailable")

    private val nullableColorResponseAdapter: JsonAdapter<ColorResponse?> =
            moshi.adapter(ColorResponse::class.java, emptySet(), "variants")

    private val nullableRetailerExtensionsAdapter: JsonAdapter<RetailerExtensions?> =
            moshi.adapter(RetailerExtensions::class.java, emptySet(), "retailerExtensions")

    /**
     * The boxed Integer type is requested so that "stock" and "quantity" can be null. The same
     * adapter serves both keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "stock")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "parentCategories")

    private val nullableListOfBadgeResponseAdapter: JsonAdapter<List<BadgeResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BadgeResponse::class.java),
                    emptySet(), "badges")

    /**
     * The capacity of 37 is exact: "GeneratedJsonAdapter(" has 21 characters, "ProductResponse"
     * has 15 and ")" has 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ProductResponse").append(')') }

    /**
     * Expects the reader to be positioned at the start of a JSON object. Any key that never
     * appears leaves its local at null, and if a key appears twice, the later value overwrites the
     * earlier one.
     */
    override fun fromJson(reader: JsonReader): ProductResponse {
        var id: String? = null
        var productId: String? = null
        var name: String? = null
        var itemName: String? = null
        var brandName: String? = null
        var description: String? = null
        var defaultSKU: String? = null
        var skuId: String? = null
        var priceInfo: PriceInfoResponse? = null
        var promotionDescription: String? = null
        var media: String? = null
        var itemImageUrl: String? = null
        var medias: List<MediaResponse>? = null
        var moreVariantsAvailable: Boolean? = null
        var newProduct: Boolean? = null
        var onlineExclusive: Boolean? = null
        var variants: ColorResponse? = null
        var availableForHD: Boolean? = null
        var availableForCnc: Boolean? = null
        var retailerExtensions: RetailerExtensions? = null
        var stockStatus: String? = null
        var landingPageBaseUrl: String? = null
        var stock: Int? = null
        var quantity: Int? = null
        var inWishList: Boolean? = null
        var parentCategories: List<String>? = null
        var badges: List<BadgeResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in the options table, for example a field the server added
            // later.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> productId = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> itemName = nullableStringAdapter.fromJson(reader)
                4 -> brandName = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> defaultSKU = nullableStringAdapter.fromJson(reader)
                7 -> skuId = nullableStringAdapter.fromJson(reader)
                8 -> priceInfo = nullablePriceInfoResponseAdapter.fromJson(reader)
                9 -> promotionDescription = nullableStringAdapter.fromJson(reader)
                10 -> media = nullableStringAdapter.fromJson(reader)
                11 -> itemImageUrl = nullableStringAdapter.fromJson(reader)
                12 -> medias = nullableListOfMediaResponseAdapter.fromJson(reader)
                13 -> moreVariantsAvailable = nullableBooleanAdapter.fromJson(reader)
                14 -> newProduct = nullableBooleanAdapter.fromJson(reader)
                15 -> onlineExclusive = nullableBooleanAdapter.fromJson(reader)
                16 -> variants = nullableColorResponseAdapter.fromJson(reader)
                17 -> availableForHD = nullableBooleanAdapter.fromJson(reader)
                18 -> availableForCnc = nullableBooleanAdapter.fromJson(reader)
                19 -> retailerExtensions = nullableRetailerExtensionsAdapter.fromJson(reader)
                20 -> stockStatus = nullableStringAdapter.fromJson(reader)
                21 -> landingPageBaseUrl = nullableStringAdapter.fromJson(reader)
                22 -> stock = nullableIntAdapter.fromJson(reader)
                23 -> quantity = nullableIntAdapter.fromJson(reader)
                24 -> inWishList = nullableBooleanAdapter.fromJson(reader)
                25 -> parentCategories = nullableListOfStringAdapter.fromJson(reader)
                26 -> badges = nullableListOfBadgeResponseAdapter.fromJson(reader)
                -1 -> {
                    // The name must be consumed before its value can be skipped. Skipping both
                    // steps over the unknown entry, however deeply nested its value is.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so their order must match the ProductResponse
        // constructor's parameter order. Getting it wrong swaps values silently when two
        // neighbouring parameters share a type.
        return ProductResponse(id, productId, name, itemName, brandName, description,
                defaultSKU, skuId, priceInfo, promotionDescription, media, itemImageUrl, medias,
                moreVariantsAvailable, newProduct, onlineExclusive, variants, availableForHD,
                availableForCnc, retailerExtensions, stockStatus, landingPageBaseUrl, stock,
                quantity, inWishList, parentCategories, badges)
    }

    override fun toJson(writer: JsonWriter, value_: ProductResponse?) {
        if (value_ == null) {
            // Top-level nulls are refused here. Callers that need null support wrap the adapter
            // with nullSafe(), which handles null before this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twenty-seven keys are written, including those whose value is null. Whether a null
        // pair actually appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("itemName")
        nullableStringAdapter.toJson(writer, value_.itemName)
        writer.name("brandName")
        // The Kotlin property is named brand but is written under the key "brandName", the same
        // key that branch 4 of fromJson reads, so a round trip keeps the value.
        nullableStringAdapter.toJson(writer, value_.brand)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("defaultSKU")
        nullableStringAdapter.toJson(writer, value_.defaultSKU)
        writer.name("skuId")
        nullableStringAdapter.toJson(writer, value_.skuId)
        writer.name("priceInfo")
        nullablePriceInfoResponseAdapter.toJson(writer, value_.priceInfo)
        writer.name("promotionDescription")
        nullableStringAdapter.toJson(writer, value_.promotionDescription)
        writer.name("media")
        nullableStringAdapter.toJson(writer, value_.media)
        writer.name("itemImageUrl")
        nullableStringAdapter.toJson(writer, value_.itemImageUrl)
        writer.name("medias")
        nullableListOfMediaResponseAdapter.toJson(writer, value_.medias)
        writer.name("moreVariantsAvailable")
        nullableBooleanAdapter.toJson(writer, value_.moreVariantsAvailable)
        writer.name("newProduct")
        nullableBooleanAdapter.toJson(writer, value_.newProduct)
        writer.name("onlineExclusive")
        nullableBooleanAdapter.toJson(writer, value_.onlineExclusive)
        writer.name("variants")
        nullableColorResponseAdapter.toJson(writer, value_.variants)
        writer.name("availableForHD")
        nullableBooleanAdapter.toJson(writer, value_.availableForHD)
        writer.name("availableForCnc")
        nullableBooleanAdapter.toJson(writer, value_.availableForCnc)
        writer.name("retailerExtensions")
        nullableRetailerExtensionsAdapter.toJson(writer, value_.retailerExtensions)
        writer.name("stockStatus")
        nullableStringAdapter.toJson(writer, value_.stockStatus)
        writer.name("landingPageBaseUrl")
        nullableStringAdapter.toJson(writer, value_.landingPageBaseUrl)
        writer.name("stock")
        nullableIntAdapter.toJson(writer, value_.stock)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("inWishList")
        // The isInWishlist property is written under "inWishList" to match the key that branch 24
        // reads back.
        nullableBooleanAdapter.toJson(writer, value_.isInWishlist)
        writer.name("parentCategories")
        nullableListOfStringAdapter.toJson(writer, value_.parentCategories)
        writer.name("badges")
        nullableListOfBadgeResponseAdapter.toJson(writer, value_.badges)
        writer.endObject()
    }
}
