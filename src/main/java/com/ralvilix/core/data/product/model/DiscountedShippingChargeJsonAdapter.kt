/*
 * Reads and writes DiscountedShippingCharge as a JSON object with a single grossPrice key.
 * fromJson skips unknown keys and leaves the price null when the key is missing, and toJson always
 * writes the key.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DiscountedShippingChargeJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DiscountedShippingCharge>() {
	private val options: JsonReader.Options = JsonReader.Options.of("grossPrice")

	/**
	 * javaObjectType asks for the boxed Double, so a JSON null can come back as null instead of
	 * needing a primitive value.
	 */
	private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
			emptySet(), "grossPrice")

	override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("DiscountedShippingCharge").append(')') }

	override fun fromJson(reader: JsonReader): DiscountedShippingCharge {
		var grossPrice: Double? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				// If grossPrice appears more than once, the last occurrence wins.
				0 -> grossPrice = this.nullableDoubleAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return DiscountedShippingCharge(
			grossPrice = grossPrice
		)
	}

	override fun toJson(writer: JsonWriter, value_: DiscountedShippingCharge?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("grossPrice")
		this.nullableDoubleAdapter.toJson(writer, value_.grossPrice)
		writer.endObject()
	}
}
