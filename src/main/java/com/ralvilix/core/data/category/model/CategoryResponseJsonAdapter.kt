/*
 * Moshi JSON adapter for CategoryResponse that reads fields by name into locals, checks the
 * required ones, then builds the object, and writes all five fields in a fixed order. Child lists
 * go through a list adapter for CategoryResponse taken from the same Moshi instance, so nested
 * categories are decoded recursively.
 */
package com.ralvilix.core.data.category.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryResponse>() {
  /**
   * Option indices 0 to 4 must match the branches in fromJson, so reordering these names would
   * send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "largeImage", "childCategories", "description", "id", "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "largeImage")

  private val nullableListOfCategoryResponseAdapter:
      JsonAdapter<List<CategoryResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      CategoryResponse::class.java), emptySet(), "childCategories")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CategoryResponse").append(')') }

  override fun fromJson(reader: JsonReader): CategoryResponse {
    var largeImage: String? = null
    var childCategories: List<CategoryResponse>? = null
    var description: String? = null
    var id: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key outside the options, and that key and its value are
      // skipped, so unknown fields are tolerated.
      when (reader.selectName(options)) {
        0 -> largeImage = nullableStringAdapter.fromJson(reader)

        1 -> childCategories = nullableListOfCategoryResponseAdapter.fromJson(reader)

        2 -> description = nullableStringAdapter.fromJson(reader)

        // An explicit JSON null for id or name throws at once, unlike the nullable fields, which
        // simply keep null.
        3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so a missing key is reported separately
    // from an explicit null; id is checked before name.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    } else if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }

    return CategoryResponse(
        largeImage = largeImage,
        childCategories = childCategories,
        description = description,
        id = id,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: CategoryResponse?) {
    // A null value is rejected rather than written as JSON null, so callers must wrap this adapter
    // with nullSafe to write nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("largeImage")
    nullableStringAdapter.toJson(writer, value_.largeImage)
    writer.name("childCategories")
    nullableListOfCategoryResponseAdapter.toJson(writer, value_.childCategories)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
