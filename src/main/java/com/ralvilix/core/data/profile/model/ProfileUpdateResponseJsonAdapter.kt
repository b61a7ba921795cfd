/*
 * Converts between a JSON object and ProfileUpdateResponse using Moshi. fromJson matches each key
 * against a prebuilt options table and stores each value in a local nullable. It builds the result
 * only after the closing brace, so an explicit null in a required field fails at once, while an
 * absent one fails at the end. Unknown keys are skipped, and toJson writes all seven keys in a
 * fixed order.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileUpdateResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProfileUpdateResponse>() {
  /**
   * The position of each name here is its branch number in fromJson's when, so reordering or
   * inserting a name must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dateOfBirth", "email", "firstName", "gender",
      "lastName", "mobile", "salutation")

  /**
   * Shared by the two nullable fields, dateOfBirth and gender.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "dateOfBirth")

  /**
   * Used for the five required strings; a null it returns is rejected by the caller, not by this
   * adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
      moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

  /**
   * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ProfileUpdateResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProfileUpdateResponse {
    var dateOfBirth: String? = null
    var email: String? = null
    var firstName: String? = null
    var gender: String? = null
    var lastName: String? = null
    var mobile: MobileNumber? = null
    var salutation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
        // A JSON null in a required field throws here, naming the property, before the rest of the
        // object is read.
        1 -> email = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("email", "email", reader)
        2 -> firstName = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("firstName", "firstName", reader)
        3 -> gender = nullableStringAdapter.fromJson(reader)
        4 -> lastName = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("lastName", "lastName", reader)
        5 -> mobile = mobileNumberAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("mobile", "mobile", reader)
        6 -> salutation = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("salutation", "salutation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs only after endObject, so a required key that never appeared is reported as missing
    // rather than null. A repeated key keeps its last value.
    return ProfileUpdateResponse(
        dateOfBirth = dateOfBirth,
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        gender = gender,
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
        salutation = salutation ?: throw Util.missingProperty("salutation", "salutation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfileUpdateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dateOfBirth")
    nullableStringAdapter.toJson(writer, value_.dateOfBirth)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("mobile")
    mobileNumberAdapter.toJson(writer, value_.mobile)
    writer.name("salutation")
    stringAdapter.toJson(writer, value_.salutation)
    writer.endObject()
  }
}
