/*
 * Converts between JSON objects and ContactDetails for Moshi. fromJson reads the keys in any order
 * into nullable locals, ignores unknown keys, and builds the object only after endObject. A JSON
 * null for any property fails at once with unexpectedNull. A key that never appears fails after
 * the object with missingProperty. toJson writes the four properties in a fixed order and hands
 * mobile to the adapter Moshi supplies for MobileNumber.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ContactDetails>() {
    /**
     * Indices 0 to 3 returned by selectName follow this key order and must stay in line with the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "email", 
            "lastName", "mobile")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "firstName")

    /**
     * Moshi supplies the MobileNumber adapter. This class only reads and writes through it and
     * adds a null check.
     */
    private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
            moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

    /**
     * The capacity of 36 is the exact result length: a 21-character prefix, 14 for the class name
     * and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ContactDetails").append(')') }

    override fun fromJson(reader: JsonReader): ContactDetails {
        var firstName: String? = null
        var email: String? = null
        var lastName: String? = null
        var mobile: MobileNumber? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> firstName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("firstName", "firstName", reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                2 -> lastName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lastName", "lastName", reader)
                3 -> mobile = mobileNumberAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mobile", "mobile", reader)
                -1 -> {
                    // An unmatched name is still pending after selectName returns -1, so it is
                    // skipped first and its value after it, whatever its type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"firstName":"A","email":"B","lastName":"C"} passes the loop but throws here,
        // because mobile never appeared.
        return ContactDetails(
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactDetails?) {
        // Null input is refused, so a null field in a parent object needs a nullSafe-wrapped
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("mobile")
        mobileNumberAdapter.toJson(writer, value_.mobile)
        writer.endObject()
    }
}
