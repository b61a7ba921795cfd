/*
 * Converts a ProfileRequestBody to and from a JSON object with Moshi. fromJson accepts keys in any
 * order and routes each known key, by its index in options, to one of four delegate adapters built
 * once in the constructor. It constructs the body only after the whole object has been consumed.
 * toJson emits the ten keys in options order. firstName, lastName, email and mobile are required,
 * and the other six may be absent or null.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ProfileRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileRequestBody>() {
    /**
     * The index of each name is a branch number in fromJson, so this order must stay in step with
     * those branches; mobile is index 3 and gender is index 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
        "email", "mobile", "password", "enableEmail", "enableSMS", "salutation", "dateOfBirth",
        "gender")

    /**
     * Used for the three required String keys; fromJson turns a JSON null read through it into an
     * error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    /**
     * Non-null delegate for the nested mobile object, which is required just like the names and
     * email.
     */
    private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
        moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "password")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableEmail")

    /**
     * 40 is exactly the label's length: 21 characters for the prefix and opening parenthesis, 18
     * for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ProfileRequestBody").append(')')
    }

    /**
     * Locals start null so that a missing key can be detected at the end; if a key repeats, the
     * later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): ProfileRequestBody {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var mobile: MobileNumber? = null
        var password: String? = null
        var enableEmail: Boolean? = null
        var enableSMS: Boolean? = null
        var salutation: String? = null
        var dateOfBirth: String? = null
        var gender: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName", "firstName", reader
                    )
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName", "lastName", reader
                    )
                }
                2 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email", "email", reader
                    )
                }
                3 -> {
                    // A JSON null for mobile fails immediately rather than waiting for the
                    // missing-property check after the loop.
                    mobile = mobileNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mobile", "mobile", reader
                    )
                }
                4 -> {
                    password = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    enableEmail = nullableBooleanAdapter.fromJson(reader)
                }
                6 -> {
                    enableSMS = nullableBooleanAdapter.fromJson(reader)
                }
                7 -> {
                    salutation = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    dateOfBirth = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unrecognized keys are skipped together with their whole value, so extra
                    // fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every argument is passed explicitly, so the constructor's null defaults are never used
        // here. A required key that never appeared throws a missing-property error that names it.
        return ProfileRequestBody(
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
            password = password,
            enableEmail = enableEmail,
            enableSMS = enableSMS,
            salutation = salutation,
            dateOfBirth = dateOfBirth,
            gender = gender
        )
    }

    /**
     * Throws on a null body instead of writing JSON null; wrapping the adapter with nullSafe
     * allows that case.
     */
    override fun toJson(writer: JsonWriter, value_: ProfileRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optional values are written or dropped according to the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("mobile")
        mobileNumberAdapter.toJson(writer, value_.mobile)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)
        writer.name("enableEmail")
        nullableBooleanAdapter.toJson(writer, value_.enableEmail)
        writer.name("enableSMS")
        nullableBooleanAdapter.toJson(writer, value_.enableSMS)
        writer.name("salutation")
        nullableStringAdapter.toJson(writer, value_.salutation)
        writer.name("dateOfBirth")
        nullableStringAdapter.toJson(writer, value_.dateOfBirth)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value_.gender)
        writer.endObject()
    }
}
