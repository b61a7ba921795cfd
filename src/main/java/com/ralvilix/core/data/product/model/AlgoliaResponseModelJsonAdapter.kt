/*
 * Converts an AlgoliaResponseModel to and from a JSON object with ten keys, using delegate
 * adapters that are built once from the supplied Moshi instance and shared between fields of the
 * same type. One Int adapter serves five fields and one String adapter serves two. fromJson
 * accepts keys in any order and routes each one by its index in options. Unknown keys are skipped,
 * and a key holding JSON null fails at once. Any key still unseen when the object closes also
 * fails, so every field is required. toJson writes all ten keys in one fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AlgoliaResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgoliaResponseModel>() {

    /**
     * selectName returns a position in this list, so the when-branches 0 to 9 in fromJson depend
     * on this exact order. Inserting or reordering a name shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "nbHits",
        "hits",
        "facets",
        "page",
        "nbPages",
        "hitsPerPage",
        "exhaustiveNbHits",
        "query",
        "params",
        "processingTimeMS",
    )

    /**
     * This adapter is labelled nbHits but also decodes and encodes page, nbPages, hitsPerPage and
     * processingTimeMS.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "nbHits")

    /**
     * Each element of the hits array is decoded by whatever adapter Moshi resolves for
     * AlgoliaProductResponse.
     */
    private val listOfAlgoliaProductResponseAdapter: JsonAdapter<List<AlgoliaProductResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AlgoliaProductResponse::class.java
            ),
            emptySet(),
            "hits"
        )

    /**
     * Nested string maps, for example {"color":{"red":"4"}}, become a map from color to a map from
     * red to "4".
     */
    private val mapOfStringMapOfStringStringAdapter:
            JsonAdapter<Map<String, Map<String, String>>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    String::class.java
                )
            ),
            emptySet(),
            "facets"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "exhaustiveNbHits")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "query")

    /**
     * The buffer is sized to the exact length of the finished label, so appending the three pieces
     * never grows it.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(AlgoliaResponseModel)".length.let { length ->
            val sb = StringBuilder(length)
            sb.append("GeneratedJsonAdapter(").append("AlgoliaResponseModel").append(')')
            sb.toString()
        }

    override fun fromJson(reader: JsonReader): AlgoliaResponseModel {

        reader.beginObject()

        // Null in each holder means the key has not been read yet. The checks after the loop rely
        // on this to detect missing keys.
        var nbHits: Int? = null
        var hits: List<AlgoliaProductResponse>? = null
        var facets: Map<String, Map<String, String>>? = null
        var page: Int? = null
        var nbPages: Int? = null
        var hitsPerPage: Int? = null
        var exhaustiveNbHits: Boolean? = null
        var query: String? = null
        var params: String? = null
        var processingTimeMS: Int? = null

        while (reader.hasNext()) {

            // A name absent from options yields -1. A key that appears twice is simply reassigned,
            // so its last value wins.
            when (reader.selectName(options)) {

                -1 -> {
                    // Both calls are needed: skipName drops the unknown key and skipValue drops
                    // its whole value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    nbHits = intAdapter.fromJson(reader)
                    // The delegate returns null for a JSON null, and this check turns that into an
                    // error naming the field before any later key is read.
                    if (nbHits == null)
                        throw unexpectedNull("nbHits", "nbHits", reader)
                }

                1 -> {
                    hits = listOfAlgoliaProductResponseAdapter.fromJson(reader)
                    if (hits == null)
                        throw unexpectedNull("hits", "hits", reader)
                }

                2 -> {
                    facets = mapOfStringMapOfStringStringAdapter.fromJson(reader)
                    if (facets == null)
                        throw unexpectedNull("facets", "facets", reader)
                }

                3 -> {
                    page = intAdapter.fromJson(reader)
                    if (page == null)
                        throw unexpectedNull("page", "page", reader)
                }

                4 -> {
                    nbPages = intAdapter.fromJson(reader)
                    if (nbPages == null)
                        throw unexpectedNull("nbPages", "nbPages", reader)
                }

                5 -> {
                    hitsPerPage = intAdapter.fromJson(reader)
                    if (hitsPerPage == null)
                        throw unexpectedNull("hitsPerPage", "hitsPerPage", reader)
                }

                6 -> {
                    exhaustiveNbHits = booleanAdapter.fromJson(reader)
                    if (exhaustiveNbHits == null)
                        throw unexpectedNull(
                            "exhaustiveNbHits",
                            "exhaustiveNbHits",
                            reader
                        )
                }

                7 -> {
                    query = stringAdapter.fromJson(reader)
                    if (query == null)
                        throw unexpectedNull("query", "query", reader)
                }

                8 -> {
                    params = stringAdapter.fromJson(reader)
                    if (params == null)
                        throw unexpectedNull("params", "params", reader)
                }

                9 -> {
                    processingTimeMS = intAdapter.fromJson(reader)
                    if (processingTimeMS == null)
                        throw unexpectedNull(
                            "processingTimeMS",
                            "processingTimeMS",
                            reader
                        )
                }
            }
        }

        // The loop ends only when hasNext is false, and endObject then consumes the closing brace
        // so the reader stays positioned for the caller.
        reader.endObject()

        // Checks run in this order, so the first absent key in it is the one reported. If both
        // hits and page are missing, the error names hits.
        if (nbHits == null)
            throw missingProperty("nbHits", "nbHits", reader)

        if (hits == null)
            throw missingProperty("hits", "hits", reader)

        if (facets == null)
            throw missingProperty("facets", "facets", reader)

        if (page == null)
            throw missingProperty("page", "page", reader)

        if (nbPages == null)
            throw missingProperty("nbPages", "nbPages", reader)

        if (hitsPerPage == null)
            throw missingProperty("hitsPerPage", "hitsPerPage", reader)

        if (exhaustiveNbHits == null)
            throw missingProperty(
                "exhaustiveNbHits",
                "exhaustiveNbHits",
                reader
            )

        if (query == null)
            throw missingProperty("query", "query", reader)

        if (params == null)
            throw missingProperty("params", "params", reader)

        if (processingTimeMS == null)
            throw missingProperty(
                "processingTimeMS",
                "processingTimeMS",
                reader
            )

        // Each local is smart-cast to non-null by the checks above, which lets them fill the
        // model's parameters directly.
        return AlgoliaResponseModel(
            nbHits = nbHits,
            hits = hits,
            facets = facets,
            page = page,
            nbPages = nbPages,
            hitsPerPage = hitsPerPage,
            exhaustiveNbHits = exhaustiveNbHits,
            query = query,
            params = params,
            processingTimeMS = processingTimeMS
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaResponseModel?) {

        // Null input is rejected here. A nullable value must go through the nullSafe wrapper,
        // which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All ten keys are written unconditionally and in the same order as options, so reading
        // the output back with fromJson never hits a missing key.
        writer.beginObject()

        writer.name("nbHits")
        intAdapter.toJson(writer, value_.nbHits)

        writer.name("hits")
        listOfAlgoliaProductResponseAdapter.toJson(writer, value_.hits)

        writer.name("facets")
        mapOfStringMapOfStringStringAdapter.toJson(writer, value_.facets)

        writer.name("page")
        intAdapter.toJson(writer, value_.page)

        writer.name("nbPages")
        intAdapter.toJson(writer, value_.nbPages)

        writer.name("hitsPerPage")
        intAdapter.toJson(writer, value_.hitsPerPage)

        writer.name("exhaustiveNbHits")
        booleanAdapter.toJson(writer, value_.exhaustiveNbHits)

        writer.name("query")
        stringAdapter.toJson(writer, value_.query)

        writer.name("params")
        stringAdapter.toJson(writer, value_.params)

        writer.name("processingTimeMS")
        intAdapter.toJson(writer, value_.processingTimeMS)

        writer.endObject()
    }
}
