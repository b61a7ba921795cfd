/*
 * Converts PriceInfoResponse objects to and from JSON objects with Moshi, covering 23 named keys.
 * The constructor asks the supplied Moshi for one adapter per distinct value type, and both
 * directions reuse them, so the ten double-valued keys share one adapter and the three untyped
 * keys share another. fromJson walks the object once, matches each key against a fixed name table
 * and keeps the last value seen for it. It then builds the response from the collected locals,
 * while toJson writes the keys back in that same table order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Every adapter is resolved in the field initializers, so a type Moshi cannot supply makes
 * construction fail rather than the first read, and no state changes afterwards.
 */
class PriceInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PriceInfoResponse>() {
  /**
   * Positions here are the case numbers in fromJson: selectName returns 0 for "maxBenefitInfo"
   * through 22 for "applicablePromotions" and -1 for any other key, so inserting or reordering a
   * name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("maxBenefitInfo",
      "basePrice", "currencyCode", "discount", "discountPercentage",
      "discountPercentageWithSalePrice", "discountedSubTotal", "discountedItemSubTotal",
      "discounted", "listPrice", "grossPrice", "subTotal", "discountedShippingCharge",
      "netPrice", "onSale", "orderDiscountShare", "salePrice", "salePriceDiscount", "tax",
      "singleQuantityPrice", "adjustments", "closenessQualifiers",
      "applicablePromotions")

  private val nullableMaxBenefitInfoAdapter:
      JsonAdapter<MaxBenefitInfo?> = moshi.adapter(MaxBenefitInfo::class.java, emptySet(),
      "maxBenefitInfo")

  /**
   * The name argument says basePrice, but this one adapter reads and writes all ten double keys,
   * from basePrice to salePriceDiscount.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "basePrice")

  /**
   * Moshi's adapter for Any accepts whatever JSON value is present, yielding a String, Double,
   * Boolean, Map, List or null, so currencyCode, discount and orderDiscountShare must be
   * type-checked by their users.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
      emptySet(), "currencyCode")

  /**
   * Shared by discounted and onSale.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "discounted")

  private val nullableSubTotalAdapter: JsonAdapter<SubTotal?> = moshi.adapter(SubTotal::class.java,
      emptySet(), "subTotal")

  private val nullableDiscountedShippingChargeAdapter: JsonAdapter<DiscountedShippingCharge?> =
      moshi.adapter(DiscountedShippingCharge::class.java, emptySet(), "discountedShippingCharge")

  private val nullableTaxAdapter: JsonAdapter<Tax?> = moshi.adapter(Tax::class.java,
      emptySet(), "tax")

  private val nullableSingleQuantityPriceResponseAdapter:
      JsonAdapter<SingleQuantityPriceResponse?> = moshi.adapter(SingleQuantityPriceResponse::class.java, emptySet(),
      "singleQuantityPrice")

  /**
   * The element type is passed through Types.newParameterizedType because a plain List class
   * carries no element type at runtime.
   */
  private val nullableListOfAdjustmentResponseAdapter:
      JsonAdapter<List<AdjustmentResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AdjustmentResponse::class.java),
      emptySet(), "adjustments")

  private val nullableListOfClosenessQualifierAdapter:
      JsonAdapter<List<ClosenessQualifier>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ClosenessQualifier::class.java), emptySet(), "closenessQualifiers")

  private val nullableListOfApplicablePromotionsResponseAdapter:
      JsonAdapter<List<ApplicablePromotionsResponse>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
          ApplicablePromotionsResponse::class.java), emptySet(), "applicablePromotions")

  /**
   * Capacity 39 is exactly the length of "GeneratedJsonAdapter(PriceInfoResponse)": 21 characters
   * of prefix, 17 of type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PriceInfoResponse").append(')') }

  /**
   * Every local starts as null and nothing checks for missing keys, so any key absent from the
   * input reaches the constructor as null.
   */
  override
      fun fromJson(reader: JsonReader): PriceInfoResponse {
    var maxBenefitInfo: MaxBenefitInfo? = null
    var basePrice: Double? = null
    var currencyCode: Any? = null
    var discount: Any? = null
    var discountPercentage: Double? = null
    var discountPercentageWithSalePrice: Double? = null
    var discountedSubTotal: Double? = null
    var discountedItemSubTotal: Double? = null
    var discounted: Boolean? = null
    var listPrice: Double? = null
    var grossPrice: Double? = null
    var subTotal: SubTotal? = null
    var discountedShippingCharge: DiscountedShippingCharge? = null
    var netPrice: Double? = null
    var onSale: Boolean? = null
    var orderDiscountShare: Any? = null
    var salePrice: Double? = null
    var salePriceDiscount: Double? = null
    var tax: Tax? = null
    var singleQuantityPrice: SingleQuantityPriceResponse? = null
    var adjustments: List<AdjustmentResponse>? = null
    var closenessQualifiers: List<ClosenessQualifier>? = null
    var applicablePromotions: List<ApplicablePromotionsResponse>? = null
    reader.beginObject()
    // Example: for {"basePrice": 12.5, "promo": 1, "basePrice": 9.0}, selectName yields 1, then
    // -1, then 1, so "promo" is skipped and basePrice ends as 9.0 because each match overwrites
    // the local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> maxBenefitInfo = nullableMaxBenefitInfoAdapter.fromJson(reader)
        1 -> basePrice = nullableDoubleAdapter.fromJson(reader)
        2 -> currencyCode = nullableAnyAdapter.fromJson(reader)
        3 -> discount = nullableAnyAdapter.fromJson(reader)
        4 -> discountPercentage = nullableDoubleAdapter.fromJson(reader)
        5 -> discountPercentageWithSalePrice = nullableDoubleAdapter.fromJson(reader)
        6 -> discountedSubTotal = nullableDoubleAdapter.fromJson(reader)
        7 -> discountedItemSubTotal = nullableDoubleAdapter.fromJson(reader)
        8 -> discounted = nullableBooleanAdapter.fromJson(reader)
        9 -> listPrice = nullableDoubleAdapter.fromJson(reader)
        10 -> grossPrice = nullableDoubleAdapter.fromJson(reader)
        11 -> subTotal = nullableSubTotalAdapter.fromJson(reader)
        12 -> discountedShippingCharge =
            nullableDiscountedShippingChargeAdapter.fromJson(reader)
        13 -> netPrice = nullableDoubleAdapter.fromJson(reader)
        14 -> onSale = nullableBooleanAdapter.fromJson(reader)
        15 -> orderDiscountShare = nullableAnyAdapter.fromJson(reader)
        16 -> salePrice = nullableDoubleAdapter.fromJson(reader)
        17 -> salePriceDiscount = nullableDoubleAdapter.fromJson(reader)
        18 -> tax = nullableTaxAdapter.fromJson(reader)
        19 -> singleQuantityPrice =
            nullableSingleQuantityPriceResponseAdapter.fromJson(reader)
        20 -> adjustments = nullableListOfAdjustmentResponseAdapter.fromJson(reader)
        21 -> closenessQualifiers = nullableListOfClosenessQualifierAdapter.fromJson(reader)
        22 -> applicablePromotions =
            nullableListOfApplicablePromotionsResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is not consumed by selectName, so skipName must come first;
          // skipValue then discards the whole value, nested objects included, leaving the reader
          // on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are passed by name, so their order is free, but each new key needs a name in
    // options, a local, a branch and an argument here.
    return PriceInfoResponse(
        maxBenefitInfo = maxBenefitInfo,
        basePrice = basePrice,
        currencyCode = currencyCode,
        discount = discount,
        discountPercentage = discountPercentage,
        discountPercentageWithSalePrice = discountPercentageWithSalePrice,
        discountedSubTotal = discountedSubTotal,
        discountedItemSubTotal = discountedItemSubTotal,
        discounted = discounted,
        listPrice = listPrice,
        grossPrice = grossPrice,
        subTotal = subTotal,
        discountedShippingCharge = discountedShippingCharge,
        netPrice = netPrice,
        onSale = onSale,
        orderDiscountShare = orderDiscountShare,
        salePrice = salePrice,
        salePriceDiscount = salePriceDiscount,
        tax = tax,
        singleQuantityPrice = singleQuantityPrice,
        adjustments = adjustments,
        closenessQualifiers = closenessQualifiers,
        applicablePromotions = applicablePromotions
    )
  }

  /**
   * A null top-level value throws instead of becoming JSON null; nullSafe() writes the null itself
   * and calls this only with a value.
   */
  override
      fun toJson(writer: JsonWriter, value_: PriceInfoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name is written even when its value is null; with JsonWriter's default of not
    // serializing nulls that name is dropped, so null keys appear only when serializeNulls is
    // enabled.
    writer.beginObject()
    writer.name("maxBenefitInfo")
    nullableMaxBenefitInfoAdapter.toJson(writer, value_.maxBenefitInfo)
    writer.name("basePrice")
    nullableDoubleAdapter.toJson(writer, value_.basePrice)
    writer.name("currencyCode")
    nullableAnyAdapter.toJson(writer, value_.currencyCode)
    writer.name("discount")
    nullableAnyAdapter.toJson(writer, value_.discount)
    writer.name("discountPercentage")
    nullableDoubleAdapter.toJson(writer, value_.discountPercentage)
    writer.name("discountPercentageWithSalePrice")
    nullableDoubleAdapter.toJson(writer, value_.discountPercentageWithSalePrice)
    writer.name("discountedSubTotal")
    nullableDoubleAdapter.toJson(writer, value_.discountedSubTotal)
    writer.name("discountedItemSubTotal")
    nullableDoubleAdapter.toJson(writer, value_.discountedItemSubTotal)
    writer.name("discounted")
    nullableBooleanAdapter.toJson(writer, value_.discounted)
    writer.name("listPrice")
    nullableDoubleAdapter.toJson(writer, value_.listPrice)
    writer.name("grossPrice")
    nullableDoubleAdapter.toJson(writer, value_.grossPrice)
    writer.name("subTotal")
    nullableSubTotalAdapter.toJson(writer, value_.subTotal)
    writer.name("discountedShippingCharge")
    nullableDiscountedShippingChargeAdapter.toJson(writer, value_.discountedShippingCharge)
    writer.name("netPrice")
    nullableDoubleAdapter.toJson(writer, value_.netPrice)
    writer.name("onSale")
    nullableBooleanAdapter.toJson(writer, value_.onSale)
    writer.name("orderDiscountShare")
    nullableAnyAdapter.toJson(writer, value_.orderDiscountShare)
    writer.name("salePrice")
    nullableDoubleAdapter.toJson(writer, value_.salePrice)
    writer.name("salePriceDiscount")
    nullableDoubleAdapter.toJson(writer, value_.salePriceDiscount)
    writer.name("tax")
    nullableTaxAdapter.toJson(writer, value_.tax)
    writer.name("singleQuantityPrice")
    nullableSingleQuantityPriceResponseAdapter.toJson(writer, value_.singleQuantityPrice)
    writer.name("adjustments")
    nullableListOfAdjustmentResponseAdapter.toJson(writer, value_.adjustments)
    writer.name("closenessQualifiers")
    nullableListOfClosenessQualifierAdapter.toJson(writer, value_.closenessQualifiers)
    writer.name("applicablePromotions")
    nullableListOfApplicablePromotionsResponseAdapter.toJson(writer, value_.applicablePromotions)
    // Output follows table order regardless of input order, so a read-then-write round trip can
    // reorder keys and loses any unknown keys skipped in fromJson.
    writer.endObject()
  }
}
