/*
 * Converts PayCardRequestBody to and from JSON for Moshi. Reading matches each key against a fixed
 * list of names, rejects nulls for non-null fields, and records in a bit mask which defaulted
 * properties were present. When both defaulted keys appear, the data class constructor is called
 * directly. Otherwise a default-argument constructor, looked up by reflection and cached in a
 * volatile field, takes the mask so Kotlin supplies the defaults. Writing emits all six keys in
 * declaration order.
 */
package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayCardRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayCardRequestBody>() {
    /**
     * Indices 0 to 5 of these names select the when branches in fromJson, so this order must match
     * the branch numbers.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("cardHolderName", "paymentMethod", "newCard", "saveCard",
            "savedCardId", "billingAddressSameAsShipping")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cardHolderName")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "newCard")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "savedCardId")

    @Volatile
    private var constructorRef: Constructor<PayCardRequestBody>? = null

    override fun fromJson(reader: JsonReader): PayCardRequestBody {
        var cardHolderName: String? = null
        var paymentMethod: String? = null
        var newCard: Boolean? = null
        var saveCard: Boolean? = null
        var savedCardId: String? = null
        var billingAddressSameAsShipping: Boolean? = false
        // Every bit starts set, and a set bit tells the default-argument constructor to use that
        // parameter's default. Reading a defaulted key therefore clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of being
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cardHolderName = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here, while an absent key
                    // fails later as a missing property.
                    if (cardHolderName == null) {
                        throw Util.unexpectedNull("cardHolderName", "cardHolderName", reader)
                    }
                }
                1 -> {
                    paymentMethod = stringAdapter.fromJson(reader)
                    if (paymentMethod == null) {
                        throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
                    }
                    // Bit 1 matches paymentMethod, the second constructor parameter.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    newCard = booleanAdapter.fromJson(reader)
                    if (newCard == null) {
                        throw Util.unexpectedNull("newCard", "newCard", reader)
                    }
                }
                3 -> {
                    saveCard = booleanAdapter.fromJson(reader)
                    if (saveCard == null) {
                        throw Util.unexpectedNull("saveCard", "saveCard", reader)
                    }
                }
                // savedCardId accepts null and has no default, so it needs no mask bit and stays
                // null when absent.
                4 -> savedCardId = nullableStringAdapter.fromJson(reader)
                5 -> {
                    billingAddressSameAsShipping = booleanAdapter.fromJson(reader)
                    if (billingAddressSameAsShipping == null) {
                        throw
                                Util.unexpectedNull("billingAddressSameAsShipping",
                                "billingAddressSameAsShipping", reader)
                    }
	                // Bit 5 matches billingAddressSameAsShipping, the sixth constructor parameter.
	                mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffdd is -1 with bits 0x2 and 0x20 cleared, which means both defaulted keys were
        // read. For example, JSON that lacks billingAddressSameAsShipping leaves mask0 at
        // 0xfffffffd, so the reflective branch runs and the default of true is applied.
        return if (mask0 == 0xffffffdd.toInt()) {
			@Suppress("UNCHECKED_CAST")
            PayCardRequestBody(
                cardHolderName = cardHolderName ?:
                        throw Util.missingProperty("cardHolderName", "cardHolderName", reader),
				newCard = newCard ?:
                        throw Util.missingProperty("newCard", "newCard", reader),
                saveCard = saveCard ?:
                        throw Util.missingProperty("saveCard", "saveCard", reader),
                savedCardId = savedCardId,
                billingAddressSameAsShipping = billingAddressSameAsShipping!!,
                paymentMethod = paymentMethod as String
            )
        } else {
            // The field is read once into a local so the null check and the call see the same
            // value. The lookup runs only when nothing is cached yet.
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
				localConstructorRef = PayCardRequestBody::class.java.getDeclaredConstructor(String::class.java,
						String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
						String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER)
				constructorRef = localConstructorRef
            }
            // paymentMethod may be null here. Because its mask bit is still set, the constructor
            // uses CreditCard instead, and the final null fills the marker parameter.
            localConstructorRef!!.newInstance(
                cardHolderName ?: throw Util.missingProperty("cardHolderName", "cardHolderName", reader),
                paymentMethod,
                newCard ?: throw Util.missingProperty("newCard", "newCard", reader),
                saveCard ?: throw Util.missingProperty("saveCard", "saveCard", reader),
                savedCardId,
                billingAddressSameAsShipping,
                mask0,
                null
            )
            }
    }

    /**
     * Null values are rejected, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PayCardRequestBody?) {
        if (value_ == null) {
            throw  NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardHolderName")
        stringAdapter.toJson(writer, value_.cardHolderName)
        writer.name("paymentMethod")
        stringAdapter.toJson(writer, value_.paymentMethod)
        writer.name("newCard")
        booleanAdapter.toJson(writer, value_.newCard)
        writer.name("saveCard")
        booleanAdapter.toJson(writer, value_.saveCard)
        writer.name("savedCardId")
        nullableStringAdapter.toJson(writer, value_.savedCardId)
        writer.name("billingAddressSameAsShipping")
        booleanAdapter.toJson(writer, value_.billingAddressSameAsShipping)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PayCardRequestBody").append(')')
    }
}
