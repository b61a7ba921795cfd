/*
 * Converts AddressRequestBody to and from a JSON object with Moshi. It reads keys by their
 * position in one options table and keeps values in local variables. Required fields are checked
 * only once the whole object has been read. Writing emits all fourteen keys in a fixed order. Four
 * field adapters are resolved once from the Moshi instance and are shared by every read and write.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

/**
 * Resolves all field adapters from the given Moshi in its initializers, so an adapter lookup that
 * fails shows up when this adapter is built, not during parsing.
 */
public class AddressRequestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AddressRequestBody>() {
  /**
   * The position of each name here is the number matched in the when of fromJson, so reordering or
   * inserting a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "addressLine1",
      "addressLine2", "area", "city", "country", "email", "firstName", "label", "lastName",
      "note", "prefferred", "telephone1", "mobile")

  /**
   * The last argument of each lookup is a property name that Moshi uses in its error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "addressLine1")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "prefferred")

  /**
   * Used for both telephone1 and mobile.
   */
  private val mobileNumberAdapter: JsonAdapter<MobileNumber> =
      moshi.adapter(MobileNumber::class.java, emptySet(), "telephone1")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AddressRequestBody").append(')') }

  /**
   * Returns a fully built AddressRequestBody or throws JsonDataException; only id may be absent or
   * null.
   */
  public override fun fromJson(reader: JsonReader): AddressRequestBody {
    // Every local starts as null so a key that never appeared can be told apart from one that was
    // read.
    var id: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var area: String? = null
    var city: String? = null
    var country: String? = null
    var email: String? = null
    var firstName: String? = null
    var label: String? = null
    var lastName: String? = null
    var note: String? = null
    var prefferred: Boolean? = null
    var telephone1: MobileNumber? = null
    var mobile: MobileNumber? = null
    // Throws if the next token is not the start of an object.
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is assigned twice, so the later value wins.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        // A JSON null fails at once here, for example "city": null stops parsing at the city
        // branch before any later key is read.
        1 -> addressLine1 = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("addressLine1", "addressLine1", reader)
        2 -> addressLine2 = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("addressLine2", "addressLine2", reader)
        3 -> area = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("area", "area",
            reader)
        4 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
            reader)
        5 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        6 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        7 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        8 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        9 -> lastName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lastName", "lastName", reader)
        10 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note", "note",
            reader)
        // Only true or false is accepted; a JSON null throws like the string fields.
        11 -> prefferred = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("prefferred", "prefferred", reader)
        12 -> telephone1 = mobileNumberAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("telephone1", "telephone1", reader)
        13 -> mobile = mobileNumberAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mobile", "mobile", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the whole unknown value, including nested objects or arrays, so parsing resumes
          // at the next key.
          reader.skipValue()
        }
      }
    }
    // The closing brace must be consumed before the checks below, so a missing key is reported
    // only after the whole object is read.
    reader.endObject()
    // For an object that has every key except note, each check passes until note, which throws a
    // missing-property JsonDataException.
    addressLine1 = addressLine1 ?: throw Util.missingProperty("addressLine1", "addressLine1", reader)
    addressLine2 = addressLine2 ?: throw Util.missingProperty("addressLine2", "addressLine2", reader)
    area = area ?: throw Util.missingProperty("area", "area", reader)
    city = city ?: throw Util.missingProperty("city", "city", reader)
    country = country ?: throw Util.missingProperty("country", "country", reader)
    email = email ?: throw Util.missingProperty("email", "email", reader)
    firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader)
    label = label ?: throw Util.missingProperty("label", "label", reader)
    lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader)
    note = note ?: throw Util.missingProperty("note", "note", reader)
    prefferred = prefferred ?: throw Util.missingProperty("prefferred", "prefferred", reader)
    telephone1 = telephone1 ?: throw Util.missingProperty("telephone1", "telephone1", reader)
    mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader)
    // id goes through unchecked and stays null when the key was absent.
    return AddressRequestBody(
        id = id,
        addressLine1 = addressLine1,
        addressLine2 = addressLine2,
        area = area,
        city = city,
        country = country,
        email = email,
        firstName = firstName,
        label = label,
        lastName = lastName,
        note = note,
        prefferred = prefferred,
        telephone1 = telephone1,
        mobile = mobile
    )
  }

  /**
   * Writes every property under the same key names that fromJson reads, so its output can be
   * parsed back.
   */
  public override fun toJson(writer: JsonWriter, `value_`: AddressRequestBody?) {
    // A null body is refused here; to write one, callers wrap this adapter with nullSafe, as the
    // message says.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // A null id is handed to the writer as a JSON null, and whether its key shows up depends on
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, `value_`.id)
    writer.name("addressLine1")
    stringAdapter.toJson(writer, `value_`.addressLine1)
    writer.name("addressLine2")
    stringAdapter.toJson(writer, `value_`.addressLine2)
    writer.name("area")
    stringAdapter.toJson(writer, `value_`.area)
    writer.name("city")
    stringAdapter.toJson(writer, `value_`.city)
    writer.name("country")
    stringAdapter.toJson(writer, `value_`.country)
    writer.name("email")
    stringAdapter.toJson(writer, `value_`.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, `value_`.firstName)
    writer.name("label")
    stringAdapter.toJson(writer, `value_`.label)
    writer.name("lastName")
    stringAdapter.toJson(writer, `value_`.lastName)
    writer.name("note")
    stringAdapter.toJson(writer, `value_`.note)
    writer.name("prefferred")
    // The two phone numbers are written by the same MobileNumber adapter, in the order telephone1
    // then mobile.
    booleanAdapter.toJson(writer, `value_`.prefferred)
    writer.name("telephone1")
    mobileNumberAdapter.toJson(writer, `value_`.telephone1)
    writer.name("mobile")
    mobileNumberAdapter.toJson(writer, `value_`.mobile)
    writer.endObject()
  }
}
