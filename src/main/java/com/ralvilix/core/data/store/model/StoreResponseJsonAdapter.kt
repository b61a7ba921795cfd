/*
 * Converts StoreResponse to and from a JSON object with Moshi, using sub-adapters built once from
 * the given Moshi instance. fromJson matches each key to its index in the options table, decodes
 * the value into a local, skips unknown keys and builds the response after the closing brace.
 * toJson rejects a null value and writes all eleven keys in table order.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for `StoreResponse`.
 */
class StoreResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StoreResponse>() {

    /**
     * selectName returns a key's position in this list, so the indices in fromJson must follow
     * this order; for example, the key storeName yields 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contactInfo",
        "storeContactInfo",
        "events",
        "location",
        "name",
        "storeName",
        "services",
        "workingHours",
        "storeService",
        "storeWorkingHours",
        "storeId"
    )

    /**
     * Shared by contactInfo and storeContactInfo, since both keys hold the same type.
     */
    private val nullableContactInfoAdapter: JsonAdapter<ContactInfo?> =
        moshi.adapter(ContactInfo::class.java, emptySet(), "contactInfo")

    /**
     * This one adapter serves events, name, storeName, services and storeService.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "events")

    private val nullableLocationAdapter: JsonAdapter<Location?> =
        moshi.adapter(Location::class.java, emptySet(), "location")

    /**
     * A class literal cannot carry type arguments, so Map<String, String> is built with
     * Types.newParameterizedType; both working-hours keys use it.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            ),
            emptySet(),
            "workingHours"
        )

    override fun fromJson(reader: JsonReader): StoreResponse {
        reader.beginObject()
        // Each local starts as null, so a key missing from the input leaves its property null, and
        // a repeated key overwrites, so the last value wins.
        var contactInfo: ContactInfo? = null
        var storeContactInfo: ContactInfo? = null
        var events: String? = null
        var location: Location? = null
        var name: String? = null
        var storeName: String? = null
        var services: String? = null
        var workingHours: Map<String, String>? = null
        var storeServices: String? = null
        var storeWorkingHours: Map<String, String>? = null
        var storeId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contactInfo = nullableContactInfoAdapter.fromJson(reader)
                1 -> storeContactInfo = nullableContactInfoAdapter.fromJson(reader)
                2 -> events = nullableStringAdapter.fromJson(reader)
                3 -> location = nullableLocationAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> storeName = nullableStringAdapter.fromJson(reader)
                6 -> services = nullableStringAdapter.fromJson(reader)
                7 -> workingHours = nullableMapOfStringStringAdapter.fromJson(reader)
                8 -> storeServices = nullableStringAdapter.fromJson(reader)
                9 -> storeWorkingHours = nullableMapOfStringStringAdapter.fromJson(reader)
                10 -> storeId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the key is not in options, and selectName has not consumed it, so
                    // the name is skipped before its value to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object.
        reader.endObject()

        return StoreResponse(
            contactInfo = contactInfo,
            storeContactInfo = storeContactInfo,
            events = events,
            location = location,
            name = name,
            storeName = storeName,
            services = services,
            workingHours = workingHours,
            storeServices = storeServices,
            storeWorkingHours = storeWorkingHours,
            storeId = storeId
        )
    }

    override fun toJson(writer: JsonWriter, value_: StoreResponse?) {
        // Writing a null value is left to a nullSafe() wrapper; this adapter throws instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties are still handed to their adapters, so whether they appear in the output
        // depends on the writer.
        writer.beginObject()
        writer.name("contactInfo")
        nullableContactInfoAdapter.toJson(writer, value_.contactInfo)
        writer.name("storeContactInfo")
        nullableContactInfoAdapter.toJson(writer, value_.storeContactInfo)
        writer.name("events")
        nullableStringAdapter.toJson(writer, value_.events)
        writer.name("location")
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("storeName")
        nullableStringAdapter.toJson(writer, value_.storeName)
        writer.name("services")
        nullableStringAdapter.toJson(writer, value_.services)
        writer.name("workingHours")
        nullableMapOfStringStringAdapter.toJson(writer, value_.workingHours)
        // The property storeServices goes out under the key storeService, the same key fromJson
        // reads at index 8.
        writer.name("storeService")
        nullableStringAdapter.toJson(writer, value_.storeServices)
        writer.name("storeWorkingHours")
        nullableMapOfStringStringAdapter.toJson(writer, value_.storeWorkingHours)
        writer.name("storeId")
        nullableStringAdapter.toJson(writer, value_.storeId)
        writer.endObject()
    }

    /**
     * Names this adapter when it is printed.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(StoreResponse)"
}
