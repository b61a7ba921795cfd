/*
 * Converts Pricing to and from a JSON object with six snake_case keys, using four adapters fetched
 * from Moshi at construction, of which base_price, sale_price and discount_percentage share the
 * double one. fromJson matches keys by their position in the options table, skips unknown ones and
 * lets a repeated key overwrite the earlier value. toJson writes all six keys in table order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PricingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Pricing>() {
  /**
   * Order fixes the fromJson cases: "on_sale" is 0 through "promotion_callout" at 5, and any other
   * key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("on_sale",
      "base_price", "sale_price", "discount_percentage", "currency_code",
      "promotion_callout")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "on_sale")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "base_price")

  private val nullableMultiLingualDataModelAdapter:
      JsonAdapter<MultiLingualDataModel?> = moshi.adapter(MultiLingualDataModel::class.java,
      emptySet(), "currency_code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "promotion_callout")

  /**
   * 29 is the length of "GeneratedJsonAdapter(Pricing)": 21 characters of prefix, 7 of type name
   * and 1 parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Pricing").append(')') }

  /**
   * Example: {"sale_price": 4.0, "tags": []} yields case 2 and then -1, so the array is skipped
   * and Pricing holds sale_price 4.0 with the other five fields null.
   */
  override
      fun fromJson(reader: JsonReader): Pricing {
    var on_sale: Boolean? = null
    var base_price: Double? = null
    var sale_price: Double? = null
    var discount_percentage: Double? = null
    var currency_code: MultiLingualDataModel? = null
    var promotion_callout: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> on_sale = nullableBooleanAdapter.fromJson(reader)
        1 -> base_price = nullableDoubleAdapter.fromJson(reader)
        2 -> sale_price = nullableDoubleAdapter.fromJson(reader)
        3 -> discount_percentage = nullableDoubleAdapter.fromJson(reader)
        4 -> currency_code = nullableMultiLingualDataModelAdapter.fromJson(reader)
        5 -> promotion_callout = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Pricing(
        on_sale = on_sale,
        base_price = base_price,
        sale_price = sale_price,
        discount_percentage = discount_percentage,
        currency_code = currency_code,
        promotion_callout = promotion_callout
    )
  }

  /**
   * A null argument throws rather than writing JSON null, so nullable values need the nullSafe()
   * wrapper.
   */
  override
      fun toJson(writer: JsonWriter, value_: Pricing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("on_sale")
    nullableBooleanAdapter.toJson(writer, value_.on_sale)
    writer.name("base_price")
    nullableDoubleAdapter.toJson(writer, value_.base_price)
    writer.name("sale_price")
    nullableDoubleAdapter.toJson(writer, value_.sale_price)
    writer.name("discount_percentage")
    nullableDoubleAdapter.toJson(writer, value_.discount_percentage)
    writer.name("currency_code")
    nullableMultiLingualDataModelAdapter.toJson(writer, value_.currency_code)
    writer.name("promotion_callout")
    nullableStringAdapter.toJson(writer, value_.promotion_callout)
    writer.endObject()
  }
}
