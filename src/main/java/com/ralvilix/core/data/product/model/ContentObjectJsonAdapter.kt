/*
 * Maps ContentObject to and from JSON with Moshi, requiring contents to be present and non-null
 * while title may be absent or null. fromJson keeps contents in a nullable local so it can tell a
 * missing key from a read value. It then checks that local when building the result.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentObjectJsonAdapter(moshi: Moshi) : JsonAdapter<ContentObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contents", "title")

  private val listOfContentAdapter: JsonAdapter<List<Content>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Content::class.java),
      emptySet(), "contents")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "title")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ContentObject").append(')')
  }

  override fun fromJson(reader: JsonReader): ContentObject {
    // Stays null until the key is read, so a null here after the loop means the key never
    // appeared.
    var contents: List<Content>? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for contents fails at once via Util.unexpectedNull rather than
        // being stored.
        0 -> contents = listOfContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contents",
            "contents", reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContentObject(
        contents ?: throw Util.missingProperty("contents", "contents", reader),
        title
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentObject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contents")
    listOfContentAdapter.toJson(writer, value_.contents)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
