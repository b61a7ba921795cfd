/*
 * Converts Option to and from a JSON object with the keys code, colorIdentified, itemId and name.
 * fromJson reads the known keys through two nullable adapters and records in a bit mask which ones
 * appeared. When all four appeared it calls the constructor directly; otherwise it calls Kotlin's
 * default-arguments constructor, found by reflection and cached. toJson writes all four keys in a
 * fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import kotlin.collections.emptySet

class OptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Option>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("code", "colorIdentified", "itemId", "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "colorIdentified")

  @Volatile
  private var constructorRef: Constructor<Option>? = null

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Option").append(')') }

  public override fun fromJson(reader: JsonReader): Option {
    var code: String? = null
    var colorIdentified: Boolean? = null
    var itemId: String? = null
    var name: String? = null
    // Every bit starts set, meaning not read; each matched key clears its own bit, from bit 0 for
    // code up to bit 3 for name.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          colorIdentified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          itemId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when the low four bits are all cleared, so every property was present, even if
    // its JSON value was null.
    if (mask0 == 0xfffffff0.toInt()) {
      return Option(
          code = code,
          colorIdentified = colorIdentified,
          itemId = itemId,
          name = name,
      )
    }
    // The synthetic constructor takes the mask and a marker after the four values, and each set
    // bit makes it use that parameter's declared default. For example, with only code and name
    // read the mask is 0xfffffff6, so colorIdentified and itemId take their defaults.
    val localConstructor = this.constructorRef ?:
        Option::class.java.getDeclaredConstructor(
          String::class.java,
          Boolean::class.javaObjectType,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    return localConstructor.newInstance(
        code,
        colorIdentified,
        itemId,
        name,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Option?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("colorIdentified")
    nullableBooleanAdapter.toJson(writer, value_.colorIdentified)
    writer.name("itemId")
    nullableStringAdapter.toJson(writer, value_.itemId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
