/*
 * Converts the Configuration model to and from a JSON object with Moshi, mapping JSON keys such as
 * enable_barcode and social_login onto its properties. Each value is handed to one of six member
 * adapters, which are fetched from Moshi once and shared by fields of the same type. fromJson
 * collects values in local variables while it reads keys in any order, and builds Configuration
 * only after the object is closed, so every key except facets must be present and non-null. toJson
 * writes all fifteen keys back in the order of the options table.
 */
package com.ralvilix.core.domain.config.model

import com.ralvilix.core.data.product.model.AlgoliaFacetsModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapter lookups run in the property initializers, so a type Moshi cannot handle shows up when
 * this adapter is constructed, not on the first parse.
 */
class ConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configuration>() {
    /**
     * Key table for selectName: each key's position is its branch number in fromJson, so a new key
     * must be appended here and given the matching index there, or values land in the wrong
     * variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable_barcode", "enable_force_update",
        "enable_maintenance", "social_login", "staticLinks", "loyaltyBurnRatio", "loyaltyEarnRatio",
        "salutations", "availableHDPayments", "availableCNCPayments", "pdpReturnsAndRefund",
        "webElementsToHide", "contactNumber", "contactEmail", "facets")

    /**
     * Shared by all four flag fields; the name argument only labels lookup errors, so it reads
     * isBarcodeEnabled even when parsing social_login.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isBarcodeEnabled")

    private val listOfStaticLinkAdapter: JsonAdapter<List<StaticLink>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StaticLink::class.java),
            emptySet(), "staticLinks")

    /**
     * Serves both loyalty ratios; a JSON integer such as 2 is read as 2.0.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "loyaltyBurnRatio")

    /**
     * Serves salutations and both payment lists.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "salutations")

    /**
     * Serves the four plain text fields, from pdpReturnsAndRefund to contactEmail.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "pdpReturnsAndRefund")

    /**
     * The only adapter whose null result is kept, since facets is the one optional property.
     */
    private val nullableListOfAlgoliaFacetsModelAdapter:
            JsonAdapter<List<AlgoliaFacetsModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AlgoliaFacetsModel::class.java),
            emptySet(), "facets")

    override fun toString(): String {
        // Capacity 35 matches the final text: 21 characters for GeneratedJsonAdapter(, 13 for
        // Configuration and 1 for the closing parenthesis.
        val result = StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("Configuration")            .append(')')
            .toString()
        return result
    }

    /**
     * Keys may arrive in any order, and a repeated key keeps its last value. A required key given
     * as JSON null throws a JsonDataException at that key, while a required key that never appears
     * fails only after the whole object is read.
     */
    override fun fromJson(reader: JsonReader): Configuration {
        reader.beginObject()
        // Each local stays null until its key is read, which is how absence is detected when the
        // object is built.
        var isBarcodeEnabled0: Boolean? = null
        var shouldForceUpdate: Boolean? = null
        var isMaintenanceEnabled: Boolean? = null
        var isSocialLoginEnabled: Boolean? = null
        var staticLinks: List<StaticLink>? = null
        var loyaltyBurnRatio: Double? = null
        var loyaltyEarnRatio: Double? = null
        var salutations: List<String>? = null
        var availableHDPayments: List<String>? = null
        var availableCNCPayments: List<String>? = null
        var pdpReturnsAndRefund: String? = null
        var webElementsToHide: String? = null
        var contactNumber: String? = null
        var contactEmail: String? = null
        var facets: List<AlgoliaFacetsModel>? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                0 -> isBarcodeEnabled0 = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isBarcodeEnabled", "enable_barcode", reader)
                1 -> shouldForceUpdate = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shouldForceUpdate", "enable_force_update", reader)
                2 -> isMaintenanceEnabled = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isMaintenanceEnabled", "enable_maintenance", reader)
                3 -> isSocialLoginEnabled = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isSocialLoginEnabled", "social_login", reader)
                4 -> staticLinks = listOfStaticLinkAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("staticLinks", "staticLinks", reader)
                5 -> loyaltyBurnRatio = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loyaltyBurnRatio", "loyaltyBurnRatio", reader)
                6 -> loyaltyEarnRatio = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loyaltyEarnRatio", "loyaltyEarnRatio", reader)
                7 -> salutations = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("salutations", "salutations", reader)
                8 -> availableHDPayments = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("availableHDPayments", "availableHDPayments", reader)
                9 -> availableCNCPayments = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("availableCNCPayments", "availableCNCPayments", reader)
                10 -> pdpReturnsAndRefund = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pdpReturnsAndRefund", "pdpReturnsAndRefund", reader)
                11 -> webElementsToHide = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("webElementsToHide", "webElementsToHide", reader)
                12 -> contactNumber = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contactNumber", "contactNumber", reader)
                13 -> contactEmail = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contactEmail", "contactEmail", reader)
                // No null check: both a JSON null and an absent facets key leave this null.
                14 -> facets = nullableListOfAlgoliaFacetsModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed, name and then value, so the reader stays on the
                    // next key instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required-field checks below run only after every key in the object has been seen.
        reader.endObject()
        // Example: a body that lacks only contactEmail reads all its keys, then fails here with a
        // missing-property error naming contactEmail.
        return Configuration(
            isBarcodeEnabled = isBarcodeEnabled0 ?: throw Util.missingProperty("isBarcodeEnabled",
                "enable_barcode", reader),
            shouldForceUpdate = shouldForceUpdate ?: throw
                    Util.missingProperty("shouldForceUpdate", "enable_force_update", reader),
            isMaintenanceEnabled = isMaintenanceEnabled ?: throw
                    Util.missingProperty("isMaintenanceEnabled", "enable_maintenance", reader),
            isSocialLoginEnabled = isSocialLoginEnabled ?: throw
                    Util.missingProperty("isSocialLoginEnabled", "social_login", reader),
            staticLinks = staticLinks ?: throw Util.missingProperty("staticLinks", "staticLinks",
                reader),
            loyaltyBurnRatio = loyaltyBurnRatio ?: throw
                    Util.missingProperty("loyaltyBurnRatio", "loyaltyBurnRatio", reader),
            loyaltyEarnRatio = loyaltyEarnRatio ?: throw
                    Util.missingProperty("loyaltyEarnRatio", "loyaltyEarnRatio", reader),
            salutations = salutations ?: throw Util.missingProperty("salutations", "salutations",
                reader),
            availableHDPayments = availableHDPayments ?: throw Util.missingProperty("availableHDPayments", "availableHDPayments", reader),
            availableCNCPayments = availableCNCPayments ?: throw Util.missingProperty("availableCNCPayments", "availableCNCPayments", reader),
            pdpReturnsAndRefund = pdpReturnsAndRefund ?: throw Util.missingProperty("pdpReturnsAndRefund", "pdpReturnsAndRefund", reader),
            webElementsToHide = webElementsToHide ?: throw Util.missingProperty("webElementsToHide", "webElementsToHide", reader),
            contactNumber = contactNumber ?: throw Util.missingProperty("contactNumber", "contactNumber", reader),
            contactEmail = contactEmail ?: throw Util.missingProperty("contactEmail", "contactEmail", reader),
            facets = facets
        )
    }

    /**
     * Rejects null instead of writing JSON null; a nullSafe() wrapper handles null before this is
     * reached.
     */
    override fun toJson(writer: JsonWriter, value_: Configuration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the same keys that fromJson reads, in options order.
        writer.beginObject()
        writer.name("enable_barcode")
        booleanAdapter.toJson(writer, value_.isBarcodeEnabled)
        writer.name("enable_force_update")
        booleanAdapter.toJson(writer, value_.shouldForceUpdate)
        writer.name("enable_maintenance")
        booleanAdapter.toJson(writer, value_.isMaintenanceEnabled)
        writer.name("social_login")
        booleanAdapter.toJson(writer, value_.isSocialLoginEnabled)
        writer.name("staticLinks")
        listOfStaticLinkAdapter.toJson(writer, value_.staticLinks)
        writer.name("loyaltyBurnRatio")
        doubleAdapter.toJson(writer, value_.loyaltyBurnRatio)
        writer.name("loyaltyEarnRatio")
        doubleAdapter.toJson(writer, value_.loyaltyEarnRatio)
        writer.name("salutations")
        listOfStringAdapter.toJson(writer, value_.salutations)
        writer.name("availableHDPayments")
        listOfStringAdapter.toJson(writer, value_.availableHDPayments)
        writer.name("availableCNCPayments")
        listOfStringAdapter.toJson(writer, value_.availableCNCPayments)
        writer.name("pdpReturnsAndRefund")
        stringAdapter.toJson(writer, value_.pdpReturnsAndRefund)
        writer.name("webElementsToHide")
        stringAdapter.toJson(writer, value_.webElementsToHide)
        writer.name("contactNumber")
        stringAdapter.toJson(writer, value_.contactNumber)
        writer.name("contactEmail")
        stringAdapter.toJson(writer, value_.contactEmail)
        // A null facets goes through the writer's null handling; with serializeNulls off the key
        // is left out, and fromJson also reads a missing key as null.
        writer.name("facets")
        nullableListOfAlgoliaFacetsModelAdapter.toJson(writer, value_.facets)
        writer.endObject()
    }
}
