/*
 * Converts StaticLink to and from a JSON object with Moshi, using one String adapter for both the
 * title and link keys. Reading stores each known key in a nullable local and skips any other key,
 * then builds StaticLink after the object closes, so a missing key fails only at the end.
 */
package com.ralvilix.core.domain.config.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StaticLinkJsonAdapter(
	moshi: Moshi
) : JsonAdapter<StaticLink>() {

	/**
	 * Positions match the branches in fromJson: 0 is title, 1 is link.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"title")

	public override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("StaticLink").append(')')
	}

	public override fun fromJson(reader: JsonReader): StaticLink {
		var title: String? = null
		var link: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A JSON null throws at once; a repeated key keeps the last value.
			when (reader.selectName(options)) {
				0 -> {
					title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
							"title", reader)
				}
				1 -> {
					link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
							"link", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return StaticLink(
			title = title ?: throw Util.missingProperty("title", "title", reader),
			link = link ?: throw Util.missingProperty("link", "link", reader)
		)
	}

	public override fun toJson(writer: JsonWriter, value_: StaticLink?) {
		// Null fails here; wrapping the adapter with nullSafe() writes it as JSON null instead.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("title")
		stringAdapter.toJson(writer, value_.title)
		writer.name("link")
		stringAdapter.toJson(writer, value_.link)
		writer.endObject()
	}
}
