/*
 * Reads and writes OrderItem JSON: productId and skuId are required, and quantity may be null or
 * absent. While reading, a bit mask records which defaulted arguments were supplied. That mask
 * decides whether the plain constructor or a reflectively found defaults-aware constructor builds
 * the object.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemJsonAdapter(moshi: Moshi) : JsonAdapter<OrderItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "skuId", "quantity")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "quantity")

  /**
   * Caches the reflective constructor lookup. Volatile makes a stored value visible across
   * threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OrderItem>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("OrderItem").append(')') }

  override fun fromJson(reader: JsonReader): OrderItem {
    var productId: String? = null
    var skuId: String? = null
    var quantity: Int? = null
    // All bits start set. Bit 2 (0x4) stands for quantity, the third parameter, and is cleared
    // whenever the quantity key is read, even when its value is a JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
        1 -> skuId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skuId", "skuId", reader)
        2 -> {
          quantity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is -1 with only bit 2 cleared, so this branch runs only when quantity appeared in
    // the JSON.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OrderItem(
          productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
          skuId = skuId ?: throw Util.missingProperty("skuId", "skuId", reader),
          quantity = quantity
      )
    }
    // This path runs when quantity was absent. The defaults-aware constructor receives the three
    // values, the mask with bit 2 still set so that it applies the declared default, and a null
    // marker.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        OrderItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        productId ?: throw Util.missingProperty("productId", "productId", reader),
        skuId ?: throw Util.missingProperty("skuId", "skuId", reader),
        quantity,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: OrderItem?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, `value_`.productId)
    writer.name("skuId")
    stringAdapter.toJson(writer, `value_`.skuId)
    writer.name("quantity")
    nullableIntAdapter.toJson(writer, `value_`.quantity)
    writer.endObject()
  }
}
