/*
 * Converts a password-change request between JSON and PasswordRequestBody, whose two string fields
 * are oldPassword and newPassword. fromJson matches keys against a prebuilt options table, keeps
 * each value in a local, and builds the body only after the object closes. toJson writes both
 * fields in fixed order. A single string adapter from the Moshi instance serves both fields.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PasswordRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordRequestBody>() {

    /**
     * The index order here fixes the branches in fromJson: 0 is oldPassword and 1 is newPassword.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "oldPassword",
        "newPassword",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "oldPassword",
    )

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("PasswordRequestBody").append(')') }

    override fun fromJson(reader: JsonReader): PasswordRequestBody {
        var oldPassword: String? = null
        var newPassword: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, while an absent key is only caught after
                // endObject.
                0 -> oldPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "oldPassword",
                    "oldPassword",
                    reader,
                )
                1 -> newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "newPassword",
                    "newPassword",
                    reader,
                )
            }
        }
        reader.endObject()
        // Both fields are required, so {"newPassword":"x"} fails with missingProperty for
        // oldPassword.
        return PasswordRequestBody(
            oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword", "oldPassword", reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PasswordRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value_.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }
}
