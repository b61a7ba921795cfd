/*
 * Reads and writes MozComResponseEntity JSON for a single type argument, handing the data value to
 * the adapter Moshi resolves for that argument. Only the success key is required; messages, data
 * and errorCode become null when absent or null. Unknown keys are skipped, and toJson writes the
 * four keys in a fixed order.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("unused")
class MozComResponseEntityJsonAdapter<ResponseType>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<MozComResponseEntity<ResponseType>>() {
  init {
    // Runs before the property initializers below, so an empty types array fails here with a clear
    // message rather than at types[0]. For MozComResponseEntity<MediaResponse>, the array holds
    // just MediaResponse.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [ResponseType], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of(
    "success",
    "messages",
    "data",
    "errorCode"
  )

  /**
   * The primitive boolean adapter reads success; a null there is rejected in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isSuccess")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "messages")

  /**
   * Built from the caller's type argument, so the shape of data is decided by whatever adapter
   * Moshi returns for that type.
   */
  private val nullableResponseTypeNullableAnyAdapter: JsonAdapter<ResponseType>
      = moshi.adapter(types[0], emptySet(), "responseData")

  private val nullableStringAdapter: JsonAdapter<String?>
      = moshi.adapter(String::class.java, emptySet(), "error")

  override fun toString(): String = "GeneratedJsonAdapter(${"MozComResponseEntity"})"

  override fun fromJson(reader: JsonReader): MozComResponseEntity<ResponseType> {
    // Boolean? lets null stand for a success key not yet seen.
    var isSuccess: Boolean? = null
    var messages: List<String>? = null
    var responseData: ResponseType? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccess",
            "success", reader)
        1 -> messages = nullableListOfStringAdapter.fromJson(reader)
        // A null data value is stored as null without error, even when success is true.
        2 -> responseData = nullableResponseTypeNullableAnyAdapter.fromJson(reader)
        3 -> error = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only success can fail here; the other three fields pass through as read, null if absent.
    return MozComResponseEntity(
      isSuccess = isSuccess ?: throw Util.missingProperty("isSuccess", "success", reader),
      messages = messages,
      responseData = responseData,
      error = error
    )
  }

  override fun toJson(writer: JsonWriter, value_: MozComResponseEntity<ResponseType>?) {
    // Null entities are rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.isSuccess)
    writer.name("messages")
    nullableListOfStringAdapter.toJson(writer, value_.messages)
    writer.name("data")
    nullableResponseTypeNullableAnyAdapter.toJson(writer, value_.responseData)
    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
