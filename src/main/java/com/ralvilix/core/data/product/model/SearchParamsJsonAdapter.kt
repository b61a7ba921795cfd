/*
 * Converts SearchParams to and from a JSON object with five optional keys. Each value is handled
 * by a delegate adapter that is taken from the Moshi instance at construction. fromJson reads the
 * keys in any order into locals and records in a bit mask which ones it saw. It then calls either
 * the plain constructor or Kotlin's synthetic defaults constructor, which is looked up once and
 * cached in constructorRef. toJson writes every key in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SearchParams>() {
  @Volatile
  private var constructorRef: Constructor<SearchParams>? = null
  /**
   * The index order here matches the when branches in fromJson: brandId is 0 and
   * algoliaCategoryFilter is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brandId", "searchTerm",
      "categoryId", "filterBy", "algoliaCategoryFilter")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "brandId")

  private val nullableListOfFacetResponseAdapter: JsonAdapter<List<FacetResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FacetResponse::class.java),
      emptySet(), "filterBy")

  private val nullablePairOfStringStringAdapter: JsonAdapter<Pair<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Pair::class.java, String::class.java,
      String::class.java), emptySet(), "algoliaCategoryFilter")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SearchParams").append(')') }

  override fun fromJson(reader: JsonReader): SearchParams {
    var brandId: String? = null
    var searchTerm: String? = null
    var categoryId: String? = null
    var filterBy: List<FacetResponse>? = null
    var algoliaCategoryFilter: Pair<String, String>? = null
    // Each key read clears one bit, from brandId at bit 0 to algoliaCategoryFilter at bit 4. A bit
    // left set tells the defaults constructor to use that parameter's default. A key present with
    // a JSON null still clears its bit, so the null overrides the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          brandId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          searchTerm = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          categoryId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          filterBy = nullableListOfFacetResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          algoliaCategoryFilter = nullablePairOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0xffffffe0 only when all five low bits are cleared. For example, JSON with just
    // brandId and searchTerm leaves 0xfffffffc, so the reflective path runs with bits 2 to 4 set.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SearchParams(
        brandId,
        searchTerm,
        categoryId,
        filterBy,
        algoliaCategoryFilter
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SearchParams> = this.constructorRef ?:
          SearchParams::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, List::class.java,
          Pair::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The trailing null fills the DefaultConstructorMarker slot, which only makes the synthetic
      // signature distinct.
      localConstructor.newInstance(
      brandId,
      searchTerm,
      categoryId,
      filterBy,
      algoliaCategoryFilter,
      mask0,
      null
      )
    }
  }

  /**
   * Every key is named even when its value is null; whether the nulls appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SearchParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("brandId")
    nullableStringAdapter.toJson(writer, value_.brandId)
    writer.name("searchTerm")
    nullableStringAdapter.toJson(writer, value_.searchTerm)
    writer.name("categoryId")
    nullableStringAdapter.toJson(writer, value_.categoryId)
    writer.name("filterBy")
    nullableListOfFacetResponseAdapter.toJson(writer, value_.filterBy)
    writer.name("algoliaCategoryFilter")
    nullablePairOfStringStringAdapter.toJson(writer, value_.algoliaCategoryFilter)
    writer.endObject()
  }
}
