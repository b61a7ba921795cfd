/*
 * Converts SocialRegisterRequestBody to and from JSON objects with Moshi. fromJson matches each
 * key by index against options and reads it into a local variable. It rejects JSON null for every
 * field except salutation. It also records in a bit mask which of the four defaulted properties
 * (appId, emailPromotions, smsPromotions, salutation) were present. When the object ends, it calls
 * the constructor directly if all four were read, and otherwise reflectively calls the Kotlin
 * defaults constructor with that mask so the absent ones take their declared defaults. toJson
 * writes the properties back out in a fixed order.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SocialRegisterRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<SocialRegisterRequestBody>() {
    /**
     * The position of each name here is its branch number in fromJson's when, so inserting or
     * reordering names shifts the meaning of every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "firstName", "lastName", "email", "dialCode",
        "phone", "mobile", "username",
        "externalIdentifier", "authSource", "token",
        "appId", "emailPromotions", "smsPromotions", "salutation",
    )

    /**
     * One adapter serves all eleven non-null string fields, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "emailPromotions")

    /**
     * Typed as String? so salutation can be read from and passed back as a null value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "salutation")

    /**
     * Caches the reflective defaults constructor after its first lookup so later calls skip
     * getDeclaredConstructor. Volatile makes a stored reference visible to other threads, and
     * concurrent first calls may each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SocialRegisterRequestBody>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SocialRegisterRequestBody" + ')'
    }

    override fun fromJson(reader: JsonReader): SocialRegisterRequestBody {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var dialCode: String? = null
        var phone: String? = null
        var mobile: String? = null
        var username: String? = null
        var externalIdentifier: String? = null
        var authSource: String? = null
        var token: String? = null
        var appId: String? = null
        // Starting the booleans at false keeps them non-null, so the !! on the direct path cannot
        // fail. When these keys are absent, the defaults constructor replaces the values anyway.
        var emailPromotions: Boolean? = false
        var smsPromotions: Boolean? = false
        var salutation: String? = null
        // All bits start set. Bits 10 to 13 stand for appId, emailPromotions, smsPromotions and
        // salutation, and each bit is cleared when its key is read, so a bit still set means "use
        // the default".
        var mask0 = -1
        reader.beginObject()
        // Names not in options select -1 and are skipped together with their values. A key that
        // appears twice simply overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null value fails at once through
                    // unexpectedNull. A key that is absent is only reported after the object ends,
                    // through missingProperty.
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName",
                        "firstName",
                        reader
                    )
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName",
                        "lastName",
                        reader
                    )
                }
                2 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email",
                        "email",
                        reader
                    )
                }
                3 -> {
                    dialCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dialCode",
                        "dialCode",
                        reader
                    )
                }
                4 -> {
                    phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "phone",
                        "phone",
                        reader
                    )
                }
                5 -> {
                    mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mobile",
                        "mobile",
                        reader
                    )
                }
                6 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "username",
                        "username",
                        reader
                    )
                }
                7 -> {
                    externalIdentifier =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "externalIdentifier",
                            "externalIdentifier",
                            reader
                        )
                }
                8 -> {
                    authSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "authSource",
                        "authSource",
                        reader
                    )
                }
                9 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "token",
                        "token",
                        reader
                    )
                }
                // Reading appId clears bit 10 (0x400). For example, if appId is the only defaulted
                // key present, mask0 becomes -1 and not 0x400 = -1025.
                10 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appId",
                        "appId",
                        reader
                    )
                    // $mask &= -0x401
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    emailPromotions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emailPromotions",
                        "emailPromotions",
                        reader
                    )
                    // $mask &= -0x801
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    smsPromotions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smsPromotions",
                        "smsPromotions",
                        reader
                    )
                    // $mask &= -0x1001
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    // Unlike the other fields, salutation accepts JSON null and still clears bit
                    // 13. An explicit null therefore replaces the default instead of falling back
                    // to it.
                    salutation = nullableStringAdapter.fromJson(reader)
                    // $mask &= -0x2001
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()

        // -15361 is -1 with 0x400, 0x800, 0x1000 and 0x2000 (together 0x3C00 = 15360) cleared.
        // This holds only when all four defaulted keys were read, so no defaults are needed and
        // the ordinary constructor suffices.
        if (mask0 == -15361) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return SocialRegisterRequestBody(
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                dialCode = dialCode ?: throw Util.missingProperty("dialCode", "dialCode", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                externalIdentifier = externalIdentifier
                    ?: throw Util.missingProperty("externalIdentifier", "externalIdentifier", reader),
                authSource = authSource
                    ?: throw Util.missingProperty("authSource", "authSource", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader),
                appId = appId as String,
                emailPromotions = emailPromotions!!,
                smsPromotions = smsPromotions!!,
                salutation = salutation
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SocialRegisterRequestBody>? =
                this.constructorRef ?: SocialRegisterRequestBody::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The set bits among 10 to 13 tell the synthetic constructor which defaulted
            // parameters should receive their defaults, and the trailing null fills its marker
            // parameter. Required strings still throw missingProperty before construction.
            // Example: if only appId was read, mask0 is -1025, and emailPromotions, smsPromotions
            // and salutation get defaults.
            return localConstructor!!.newInstance(
                firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                dialCode ?: throw Util.missingProperty("dialCode", "dialCode", reader),
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                externalIdentifier
                    ?: throw Util.missingProperty("externalIdentifier", "externalIdentifier", reader),
                authSource ?: throw Util.missingProperty("authSource", "authSource", reader),
                token ?: throw Util.missingProperty("token", "token", reader),
                appId,
                emailPromotions,
                smsPromotions,
                salutation,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws, so callers must wrap the adapter in nullSafe() to write null.
     * Properties are written even when they hold default values, and salutation goes through the
     * String? adapter because it may be null.
     */
    override fun toJson(writer: JsonWriter, value: SocialRegisterRequestBody?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("dialCode")
        stringAdapter.toJson(writer, value.dialCode)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("mobile")
        stringAdapter.toJson(writer, value.mobile)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("externalIdentifier")
        stringAdapter.toJson(writer, value.externalIdentifier)
        writer.name("authSource")
        stringAdapter.toJson(writer, value.authSource)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("emailPromotions")
        booleanAdapter.toJson(writer, value.emailPromotions)
        writer.name("smsPromotions")
        booleanAdapter.toJson(writer, value.smsPromotions)
        writer.name("salutation")
        nullableStringAdapter.toJson(writer, value.salutation)
        writer.endObject()
    }
}
