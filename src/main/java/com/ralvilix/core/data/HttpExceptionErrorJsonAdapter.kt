/*
 * Reads and writes HttpExceptionError as JSON by handling its six keys explicitly. fromJson
 * matches each key against options, parses the value with the shared intAdapter or stringAdapter,
 * and records in mask0 which defaulted fields were present. When all four defaulted fields arrive,
 * it calls the constructor directly. Otherwise it uses Kotlin's synthetic defaults constructor,
 * which is looked up once and cached in constructorRef. toJson writes all six keys in a fixed
 * order.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to obtain the Int and String adapters at construction.
 */
public class HttpExceptionErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HttpExceptionError>() {
    /**
     * Indices 0 to 5 follow this order and are the branch keys in fromJson, so reordering here
     * needs matching changes there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "error",
            "path", "timestamp", "errorCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    /**
     * Volatile so a constructor cached by one thread is visible to others; concurrent first calls
     * may each repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HttpExceptionError>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("HttpExceptionError").append(')') }

    override fun fromJson(reader: JsonReader): HttpExceptionError? {
        var status: Int? = null
        var message: String? = null
        var error: String? = null
        var path: String? = null
        var timestamp: String? = null
        var errorCode: String? = null
        // Starts with every bit set; bits 2 to 5 match the constructor positions of error, path,
        // timestamp and errorCode, and each is cleared once its key is read, so a bit left set
        // means use the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for names not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected rather than stored, so status ends up
                    // either non-null or absent.
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                }
                2 -> {
                    error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
                            "error", reader)
                    // Clearing bit 2 (0x4) tells the defaults constructor that error was supplied.
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path",
                            "path", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                            "timestamp", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    errorCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
                            "errorCode", reader)
                    // 0x20 is bit 5, the last defaulted parameter.
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // Example: reading all four defaulted keys clears bits 2 to 5 of -1, leaving 0xffffffc3;
        // each of those variables then holds a non-null value, so the !! below cannot throw, while
        // any missing key leaves its bit set and takes the else branch.
        if (mask0 == 0xffffffc3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HttpExceptionError(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                error = error!!,
                path = path!!,
                timestamp = timestamp!!,
                errorCode = errorCode!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HttpExceptionError> =
                this.constructorRef ?:
                    HttpExceptionError::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set bits in mask0 make the constructor substitute defaults for those positions, so
            // the nulls passed there are ignored; status and message are still checked first.
            return localConstructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                error,
                path,
                timestamp,
                errorCode,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Rejects null instead of writing JSON null; wrapping the adapter with nullSafe() allows it.
     */
    override fun toJson(writer: JsonWriter, value_: HttpExceptionError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written every time in declaration order, including fields that hold
        // their default values.
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("errorCode")
        stringAdapter.toJson(writer, value_.errorCode)
        writer.endObject()
    }
}
