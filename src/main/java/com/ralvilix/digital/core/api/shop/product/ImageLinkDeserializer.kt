/*
 * Gson deserializer that builds an Image from either of two JSON shapes: an object carrying a
 * "link" field, or a bare string. Any other element, including JSON null, yields an Image with an
 * empty link, so the result is never null.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

class ImageLinkDeserializer : JsonDeserializer<Image> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Image {
        val deserializedImage: Image
        if (json is JsonObject) {
            // If the object has no "link" member, get returns null and this call fails. A JSON
            // null link also throws from getAsString.
            val link: String = json.getAsJsonObject().get("link").getAsString()
            deserializedImage = Image(link)
        } else if (json is JsonPrimitive) {
            val link: String = json.getAsString()
            deserializedImage = Image(link)
        } else {
            deserializedImage = Image("")
        }
        return deserializedImage
    }
}
