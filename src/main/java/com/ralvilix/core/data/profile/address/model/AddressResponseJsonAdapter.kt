/*
 * Converts AddressResponse to and from a JSON object with Moshi, one key per property. The
 * constructor gets one adapter per property type from Moshi, and both fromJson and toJson route
 * each value through those adapters, so nested AreaInfo, CityInfo and MobileNumber values use
 * whatever adapters Moshi supplies for them. Reading matches keys through the options table, whose
 * order fixes the indices used in fromJson. Writing emits the keys in that same order.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressResponse>() {
    /**
     * Key names in the order that selectName reports as indices 0 to 14, so inserting or
     * reordering a name here shifts every branch in fromJson; for example "cityInfo" is index 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "addressLine1",
            "addressLine2",
            "areaInfo",
            "cityInfo",
            "country",
            "email",
            "firstName",
            "id",
            "label",
            "lastName",
            "mobile",
            "note",
            "prefferred",
            "telephone1",
            "telephone2",
        )

    /**
     * One adapter serves every String property, not only addressLine1, because the lookup depends
     * only on the type and the empty annotation set.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "addressLine1"
        )

    private val nullableAreaInfoAdapter: JsonAdapter<AreaInfo?> =
        moshi.adapter(
            AreaInfo::class.java,
            emptySet(),
            "areaInfo"
        )

    private val nullableCityInfoAdapter: JsonAdapter<CityInfo?> =
        moshi.adapter(
            CityInfo::class.java,
            emptySet(),
            "cityInfo"
        )

    private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
        moshi.adapter(
            MobileNumber::class.java,
            emptySet(),
            "mobile"
        )

    /**
     * Asks for the boxed Boolean type so a JSON null for prefferred can be read as null, which the
     * primitive boolean type cannot hold.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "prefferred"
        )

    /**
     * Starts every property at null, fills each one as its key appears, and builds the result
     * after the closing brace; a key that appears twice keeps its last value, and a key that never
     * appears leaves its property null.
     */
    override fun fromJson(reader: JsonReader): AddressResponse {
        var addressLine1: String? = null
        var addressLine2: String? = null
        var areaInfo: AreaInfo? = null
        var cityInfo: CityInfo? = null
        var country: String? = null
        var email: String? = null
        var firstName: String? = null
        var id: String? = null
        var label: String? = null
        var lastName: String? = null
        var mobile: MobileNumber? = null
        var note: String? = null
        var prefferred: Boolean? = null
        var telephone1: MobileNumber? = null
        var telephone2: MobileNumber? = null
        // Fails if the current token is not an object, such as a bare JSON null, since no null
        // check comes first.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a key not
            // listed there.
            when (reader.selectName(options)) {
                0 -> addressLine1 = nullableStringAdapter.fromJson(reader)
                1 -> addressLine2 = nullableStringAdapter.fromJson(reader)
                2 -> areaInfo = nullableAreaInfoAdapter.fromJson(reader)
                3 -> cityInfo = nullableCityInfoAdapter.fromJson(reader)
                4 -> country = nullableStringAdapter.fromJson(reader)
                5 -> email = nullableStringAdapter.fromJson(reader)
                6 -> firstName = nullableStringAdapter.fromJson(reader)
                7 -> id = nullableStringAdapter.fromJson(reader)
                8 -> label = nullableStringAdapter.fromJson(reader)
                9 -> lastName = nullableStringAdapter.fromJson(reader)
                10 -> mobile = nullableMobileNumberAdapter.fromJson(reader)
                11 -> note = nullableStringAdapter.fromJson(reader)
                12 -> prefferred = nullableBooleanAdapter.fromJson(reader)
                13 -> telephone1 = nullableMobileNumberAdapter.fromJson(reader)
                14 -> telephone2 = nullableMobileNumberAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressResponse(
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            areaInfo = areaInfo,
            cityInfo = cityInfo,
            country = country,
            email = email,
            firstName = firstName,
            id = id,
            label = label,
            lastName = lastName,
            mobile = mobile,
            note = note,
            prefferred = prefferred,
            telephone1 = telephone1,
            telephone2 = telephone2,
        )
    }

    /**
     * Writes all fifteen keys in the options order, each through the same adapter that fromJson
     * uses for it; a null property is handed to its adapter as null.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: AddressResponse?,
    ) {
        // A null AddressResponse is refused here; callers writing a nullable value need the
        // nullSafe() wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addressLine1")
        nullableStringAdapter.toJson(writer, value_.addressLine1)
        writer.name("addressLine2")
        nullableStringAdapter.toJson(writer, value_.addressLine2)
        writer.name("areaInfo")
        nullableAreaInfoAdapter.toJson(writer, value_.areaInfo)
        writer.name("cityInfo")
        nullableCityInfoAdapter.toJson(writer, value_.cityInfo)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("mobile")
        nullableMobileNumberAdapter.toJson(writer, value_.mobile)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("prefferred")
        nullableBooleanAdapter.toJson(writer, value_.prefferred)
        writer.name("telephone1")
        nullableMobileNumberAdapter.toJson(writer, value_.telephone1)
        writer.name("telephone2")
        nullableMobileNumberAdapter.toJson(writer, value_.telephone2)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 15
     * for "AddressResponse" and 1 for ")".
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("AddressResponse").append(')')
        }
}
