/*
 * Converts a ProfileOverviewResponse to and from a JSON object with Moshi. fromJson walks the
 * object's keys and matches each one against options by index. It hands each value to one of four
 * delegate adapters, which are taken from the Moshi instance once in the constructor, and builds
 * the response only after the object closes. toJson writes the same twelve keys in the same order
 * through those delegates. Only email, firstName and lastName are required; every other property
 * may be absent or null.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ProfileOverviewResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProfileOverviewResponse>() {
    /**
     * The position of each name here is the index that selectName returns and fromJson branches
     * on, so inserting or reordering a name shifts every branch after it; userId, for example, is
     * index 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateOfBirth", "email",
        "firstName", "lastName", "gender", "loyaltyLinked", "mobileNumber",
        "receiveEmailNotifications", "receiveSMSNotifications", "title", "points", "userId")

    /**
     * One delegate serves every nullable String property: dateOfBirth, gender, title, points and
     * userId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dateOfBirth")

    /**
     * Shared by email, firstName and lastName, so fromJson turns a JSON null read through it into
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "loyaltyLinked")

    private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
        moshi.adapter(MobileNumber::class.java, emptySet(), "mobileNumber")

    /**
     * The capacity 45 is exactly the label's length: 21 characters for the prefix and opening
     * parenthesis, 23 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ProfileOverviewResponse").append(')')
    }

    /**
     * Every local starts null so that a key absent from the input stays null; if a key repeats,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ProfileOverviewResponse {
        var dateOfBirth: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var gender: String? = null
        var loyaltyLinked: Boolean? = null
        var mobileNumber: MobileNumber? = null
        var receiveEmailNotifications: Boolean? = null
        var receiveSMSNotifications: Boolean? = null
        var title: String? = null
        var points: String? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null for a required key fails at once, before the rest of
                    // the object is read.
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email", "email", reader
                    )
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName", "firstName", reader
                    )
                }
                3 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName", "lastName", reader
                    )
                }
                4 -> gender = nullableStringAdapter.fromJson(reader)
                5 -> loyaltyLinked = nullableBooleanAdapter.fromJson(reader)
                6 -> mobileNumber = nullableMobileNumberAdapter.fromJson(reader)
                7 -> receiveEmailNotifications = nullableBooleanAdapter.fromJson(reader)
                8 -> receiveSMSNotifications = nullableBooleanAdapter.fromJson(reader)
                9 -> title = nullableStringAdapter.fromJson(reader)
                10 -> points = nullableStringAdapter.fromJson(reader)
                11 -> userId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed along with their whole value, including nested
                    // objects or arrays, so the loop can move on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys that never appeared are reported only here, after endObject, as missing
        // properties. Optional ones pass through as null, so an absent key and an explicit null
        // look the same to the caller.
        return ProfileOverviewResponse(
            dateOfBirth = dateOfBirth,
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            gender = gender,
            loyaltyLinked = loyaltyLinked,
            mobileNumber = mobileNumber,
            receiveEmailNotifications = receiveEmailNotifications,
            receiveSMSNotifications = receiveSMSNotifications,
            title = title,
            points = points,
            userId = userId
        )
    }

    /**
     * Rejects a null value instead of writing JSON null; callers that need that must wrap the
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ProfileOverviewResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null optional values appear in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("dateOfBirth")
        nullableStringAdapter.toJson(writer, value_.dateOfBirth)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value_.gender)
        writer.name("loyaltyLinked")
        nullableBooleanAdapter.toJson(writer, value_.loyaltyLinked)
        writer.name("mobileNumber")
        nullableMobileNumberAdapter.toJson(writer, value_.mobileNumber)
        writer.name("receiveEmailNotifications")
        nullableBooleanAdapter.toJson(writer, value_.receiveEmailNotifications)
        writer.name("receiveSMSNotifications")
        nullableBooleanAdapter.toJson(writer, value_.receiveSMSNotifications)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("points")
        nullableStringAdapter.toJson(writer, value_.points)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }
}
