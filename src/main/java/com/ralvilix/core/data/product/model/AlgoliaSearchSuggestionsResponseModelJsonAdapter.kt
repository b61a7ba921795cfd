/*
 * Converts AlgoliaSearchSuggestionsResponseModel to and from JSON with Moshi's streaming reader
 * and writer. fromJson walks the object once, matches each key against the options table by index,
 * and hands the value to one of the adapters built in the constructor and shared by every property
 * of that type. All nine properties are required and non-null, so a JSON null or an absent key
 * throws. toJson writes the same nine keys in a fixed order and rejects a null model.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AlgoliaSearchSuggestionsResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlgoliaSearchSuggestionsResponseModel>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson; for example "page" yields 2 and "processingTimeMS" yields 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nbHits", "hits", "page",
      "nbPages", "hitsPerPage", "exhaustiveNbHits", "query", "params", "processingTimeMS")

  /**
   * A single Int adapter serves nbHits, page, nbPages, hitsPerPage and processingTimeMS.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "nbHits")

  /**
   * Built from a parameterized List type, so each array element is read by whatever adapter Moshi
   * resolves for AlgoliaSearchSuggestionsModel.
   */
  private val listOfAlgoliaSearchSuggestionsModelAdapter:
      JsonAdapter<List<AlgoliaSearchSuggestionsModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AlgoliaSearchSuggestionsModel::class.java), emptySet(), "hits")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "exhaustiveNbHits")

  /**
   * Shared by query and params.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "query")

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("AlgoliaSearchSuggestionsResponseModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): AlgoliaSearchSuggestionsResponseModel {
    // Each slot stays null until its key is read, so a null left after the loop means the key
    // never appeared; a key repeated in the input keeps its last value.
    var nbHits: Int? = null
    var hits: List<AlgoliaSearchSuggestionsModel>? = null
    var page: Int? = null
    var nbPages: Int? = null
    var hitsPerPage: Int? = null
    var exhaustiveNbHits: Boolean? = null
    var query: String? = null
    var params: String? = null
    var processingTimeMS: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required field fails here at once, naming the field and the reader's
          // path, rather than waiting for construction.
          nbHits = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbHits", "nbHits",
              reader)
        }
        1 -> {
          hits = listOfAlgoliaSearchSuggestionsModelAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hits", "hits", reader)
        }
        2 -> {
          page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        }
        3 -> {
          nbPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbPages", "nbPages",
              reader)
        }
        4 -> {
          hitsPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hitsPerPage",
              "hitsPerPage", reader)
        }
        5 -> {
          exhaustiveNbHits = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("exhaustiveNbHits", "exhaustiveNbHits", reader)
        }
        6 -> {
          query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query",
              reader)
        }
        7 -> {
          params = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params",
              reader)
        }
        8 -> {
          processingTimeMS = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("processingTimeMS", "processingTimeMS", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping the key and its whole value, nested objects or arrays included, lets extra
          // server fields pass without breaking the parse.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader sits after this object before the model is built.
    reader.endObject()
    // Any key still unset throws missingProperty; with several absent, the first in this argument
    // order is reported, nbHits first.
    return AlgoliaSearchSuggestionsResponseModel(
        nbHits = nbHits ?: throw Util.missingProperty("nbHits", "nbHits", reader),
        hits = hits ?: throw Util.missingProperty("hits", "hits", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        nbPages = nbPages ?: throw Util.missingProperty("nbPages", "nbPages", reader),
        hitsPerPage = hitsPerPage ?: throw Util.missingProperty("hitsPerPage", "hitsPerPage",
            reader),
        exhaustiveNbHits = exhaustiveNbHits ?: throw Util.missingProperty("exhaustiveNbHits",
            "exhaustiveNbHits", reader),
        query = query ?: throw Util.missingProperty("query", "query", reader),
        params = params ?: throw Util.missingProperty("params", "params", reader),
        processingTimeMS = processingTimeMS ?: throw Util.missingProperty("processingTimeMS",
            "processingTimeMS", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AlgoliaSearchSuggestionsResponseModel?) {
    // A bare null cannot be written by this adapter; callers that need JSON null must wrap it with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order as the options table, so a round trip
    // through fromJson sees all nine required keys.
    writer.beginObject()
    writer.name("nbHits")
    intAdapter.toJson(writer, value.nbHits)
    writer.name("hits")
    listOfAlgoliaSearchSuggestionsModelAdapter.toJson(writer, value.hits)
    writer.name("page")
    intAdapter.toJson(writer, value.page)
    writer.name("nbPages")
    intAdapter.toJson(writer, value.nbPages)
    writer.name("hitsPerPage")
    intAdapter.toJson(writer, value.hitsPerPage)
    writer.name("exhaustiveNbHits")
    booleanAdapter.toJson(writer, value.exhaustiveNbHits)
    writer.name("query")
    stringAdapter.toJson(writer, value.query)
    writer.name("params")
    stringAdapter.toJson(writer, value.params)
    writer.name("processingTimeMS")
    intAdapter.toJson(writer, value.processingTimeMS)
    writer.endObject()
  }
}
