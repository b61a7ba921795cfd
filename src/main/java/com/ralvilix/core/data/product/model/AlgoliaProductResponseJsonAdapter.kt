/*
 * Converts AlgoliaProductResponse to and from JSON with Moshi, one property at a time. The
 * constructor asks Moshi for one delegate adapter per distinct property type, and fromJson and
 * toJson route each JSON key through the matching delegate. Reading matches each key against a
 * fixed Options table by index, collects the values in local variables, skips unknown keys, and
 * builds the object only after the closing brace. Writing emits the keys in the same order as the
 * table. The only state kept in fields is the options table and the delegates, and no call changes
 * them, so one instance can be reused across calls.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The Moshi instance is used only while the field initializers run to look up delegates; it is not
 * stored on the adapter.
 */
class AlgoliaProductResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlgoliaProductResponse>() {
    /**
     * Positions in this table are the numbers matched in fromJson's when branches; "name" is at
     * index 5, so selectName returns 5 and the value lands in name. Inserting or reordering a key
     * shifts every later index, so the branches must be renumbered with it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "parent_id",
            "unique_id",
            "defaultSKU",
            "childSKUs",
            "landing_page_base_url",
            "name",
            "description",
            "long_description",
            "start_date",
            "end_date",
            "created_date",
            "updated_date",
            "categories_list",
            "brand",
            "medias",
            "key_features",
            "free_shipping",
            "is_hazardous",
            "online_exclusive",
            "siteExclusive",
            "promo_code_applicable",
            "cnc_available",
            "hd_available",
            "inventory",
            "pricing",
            "statistics",
            "retailer",
            "badges",
            "active",
            "searchable",
            "objectID",
            "hasColorAttributes",
        )

    /**
     * One String delegate serves parent_id, unique_id, defaultSKU, landing_page_base_url,
     * statistics and objectID; the trailing name only labels the lookup and does not limit which
     * keys the delegate reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "parent_id",
        )

    /**
     * Elements are typed String? here, while the model's childSKUs is List<String>?, so fromJson
     * narrows the result with a cast when building the object.
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "childSKUs",
        )

    /**
     * Shared by name, description and long_description, which all hold the same multilingual type.
     */
    private val nullableMultiLingualDataModelAdapter: JsonAdapter<MultiLingualDataModel?> =
        moshi.adapter(
            MultiLingualDataModel::class.java,
            emptySet(),
            "name",
        )

    /**
     * javaObjectType asks for the boxed java.lang.Long so a missing or null date can stay null;
     * this delegate serves start_date, end_date, created_date and updated_date.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "start_date",
        )

    /**
     * Shared by categories_list and key_features, both maps from a string key to a list of
     * strings.
     */
    private val nullableMapOfNullableStringListOfNullableStringAdapter: JsonAdapter<Map<String, List<String>?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    String::class.java,
                ),
            ),
            emptySet(),
            "categories_list",
        )

    private val nullableBrandModelAdapter: JsonAdapter<BrandModel?> =
        moshi.adapter(
            BrandModel::class.java,
            emptySet(),
            "brand",
        )

    /**
     * Elements are typed as non-null MediaModel, so no cast is needed for medias when constructing
     * the result.
     */
    private val nullableListOfMediaModelAdapter: JsonAdapter<List<MediaModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MediaModel::class.java,
            ),
            emptySet(),
            "medias",
        )

    /**
     * Boxed Boolean so absent flags stay null instead of defaulting to false; this one delegate
     * handles all ten flag keys.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "free_shipping",
        )

    private val nullableInventoryAdapter: JsonAdapter<Inventory?> =
        moshi.adapter(
            Inventory::class.java,
            emptySet(),
            "inventory",
        )

    private val nullablePricingAdapter: JsonAdapter<Pricing?> =
        moshi.adapter(
            Pricing::class.java,
            emptySet(),
            "pricing",
        )

    private val nullableRetailerAdapter: JsonAdapter<Retailer?> =
        moshi.adapter(
            Retailer::class.java,
            emptySet(),
            "retailer",
        )

    /**
     * Values are typed CustomBadge? here and narrowed to Map<String, CustomBadge>? by a cast in
     * fromJson.
     */
    private val nullableMapOfNullableStringCustomBadgeAdapter: JsonAdapter<Map<String, CustomBadge?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CustomBadge::class.java,
            ),
            emptySet(),
            "badges",
        )

    /**
     * The capacity 44 matches the result exactly: "GeneratedJsonAdapter(" is 21 characters,
     * "AlgoliaProductResponse" 22 and ")" 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AlgoliaProductResponse").append(')')
    }

    /**
     * Every local starts as null, so a key missing from the JSON leaves that property null; a key
     * that appears twice keeps its last value because each branch simply overwrites. The reader
     * must be positioned at an object, since beginObject fails on anything else, including a
     * top-level JSON null.
     */
    override fun fromJson(reader: JsonReader): AlgoliaProductResponse {
        var parentId: String? = null
        var uniqueId: String? = null
        var defaultSKU: String? = null
        var childSKUs: List<String?>? = null
        var landingPageBaseUrl: String? = null
        var name: MultiLingualDataModel? = null
        var description: MultiLingualDataModel? = null
        var longDescription: MultiLingualDataModel? = null
        var startDate: Long? = null
        var endDate: Long? = null
        var createdDate: Long? = null
        var updatedDate: Long? = null
        var categoriesList: Map<String, List<String>?>? = null
        var brand: BrandModel? = null
        var medias: List<MediaModel>? = null
        var keyFeatures: Map<String, List<String>?>? = null
        var freeShipping: Boolean? = null
        var isHazardous: Boolean? = null
        var onlineExclusive: Boolean? = null
        var siteExclusive: Boolean? = null
        var promoCodeApplicable: Boolean? = null
        var cncAvailable: Boolean? = null
        var hdAvailable: Boolean? = null
        var inventory: Inventory? = null
        var pricing: Pricing? = null
        var statistics: String? = null
        var retailer: Retailer? = null
        var badges: Map<String, CustomBadge?>? = null
        var active: Boolean? = null
        var searchable: Boolean? = null
        var objectID: String? = null
        var hasColorAttributes: Boolean? = null
        // Consumes the opening brace; the loop below then reads name/value pairs until hasNext
        // reports the end of this object.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not in the
            // table, in which case the name is left unconsumed.
            when (reader.selectName(options)) {
                // Each delegate consumes exactly one value, leaving the reader at the next name or
                // at the closing brace.
                0 -> parentId = nullableStringAdapter.fromJson(reader)
                1 -> uniqueId = nullableStringAdapter.fromJson(reader)
                2 -> defaultSKU = nullableStringAdapter.fromJson(reader)
                3 -> childSKUs = nullableListOfNullableStringAdapter.fromJson(reader)
                4 -> landingPageBaseUrl = nullableStringAdapter.fromJson(reader)
                5 -> name = nullableMultiLingualDataModelAdapter.fromJson(reader)
                6 -> description = nullableMultiLingualDataModelAdapter.fromJson(reader)
                7 -> longDescription = nullableMultiLingualDataModelAdapter.fromJson(reader)
                8 -> startDate = nullableLongAdapter.fromJson(reader)
                9 -> endDate = nullableLongAdapter.fromJson(reader)
                10 -> createdDate = nullableLongAdapter.fromJson(reader)
                11 -> updatedDate = nullableLongAdapter.fromJson(reader)
                // Branches 12 and 15 use the same map delegate; only the target variable differs.
                12 -> categoriesList = nullableMapOfNullableStringListOfNullableStringAdapter.fromJson(reader)
                13 -> brand = nullableBrandModelAdapter.fromJson(reader)
                14 -> medias = nullableListOfMediaModelAdapter.fromJson(reader)
                15 -> keyFeatures = nullableMapOfNullableStringListOfNullableStringAdapter.fromJson(reader)
                16 -> freeShipping = nullableBooleanAdapter.fromJson(reader)
                17 -> isHazardous = nullableBooleanAdapter.fromJson(reader)
                18 -> onlineExclusive = nullableBooleanAdapter.fromJson(reader)
                19 -> siteExclusive = nullableBooleanAdapter.fromJson(reader)
                20 -> promoCodeApplicable = nullableBooleanAdapter.fromJson(reader)
                21 -> cncAvailable = nullableBooleanAdapter.fromJson(reader)
                22 -> hdAvailable = nullableBooleanAdapter.fromJson(reader)
                23 -> inventory = nullableInventoryAdapter.fromJson(reader)
                24 -> pricing = nullablePricingAdapter.fromJson(reader)
                25 -> statistics = nullableStringAdapter.fromJson(reader)
                26 -> retailer = nullableRetailerAdapter.fromJson(reader)
                27 -> badges = nullableMapOfNullableStringCustomBadgeAdapter.fromJson(reader)
                28 -> active = nullableBooleanAdapter.fromJson(reader)
                29 -> searchable = nullableBooleanAdapter.fromJson(reader)
                30 -> objectID = nullableStringAdapter.fromJson(reader)
                31 -> hasColorAttributes = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name has to be skipped first because an unmatched selectName leaves it
                    // in place; skipValue then discards the whole value, including any nested
                    // objects or arrays.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just after this object for whatever
        // encloses it.
        reader.endObject()
        // The casts on childSKUs, categories_list, key_features and badges only change the static
        // element nullability; generic types are erased at runtime, so element contents are not
        // checked here.
        return AlgoliaProductResponse(
            parent_id = parentId,
            unique_id = uniqueId,
            defaultSKU = defaultSKU,
            childSKUs = childSKUs as List<String>?,
            landing_page_base_url = landingPageBaseUrl,
            name = name,
            description = description,
            long_description = longDescription,
            start_date = startDate,
            end_date = endDate,
            created_date = createdDate,
            updated_date = updatedDate,
            categories_list = categoriesList as Map<String, List<String>>?,
            brand = brand,
            medias = medias,
            key_features = keyFeatures as Map<String, List<String>>?,
            free_shipping = freeShipping,
            is_hazardous = isHazardous,
            online_exclusive = onlineExclusive,
            siteExclusive = siteExclusive,
            promo_code_applicable = promoCodeApplicable,
            cnc_available = cncAvailable,
            hd_available = hdAvailable,
            inventory = inventory,
            pricing = pricing,
            statistics = statistics,
            retailer = retailer,
            badges = badges as Map<String, CustomBadge>?,
            active = active,
            searchable = searchable,
            objectID = objectID,
            hasColorAttributes = hasColorAttributes,
        )
    }

    /**
     * Writes every key in the same order as options; a property added to the model needs a
     * name/delegate pair here as well as a slot in options and a branch in fromJson, or a round
     * trip loses it.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: AlgoliaProductResponse?,
    ) {
        // A null top-level value is rejected rather than written as JSON null; the message points
        // callers to nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is passed to its delegate even when null, so whether a null key shows up
        // in the output depends on the delegate and on the writer's null settings.
        writer.beginObject()
        writer.name("parent_id")
        nullableStringAdapter.toJson(writer, value_.parent_id)
        writer.name("unique_id")
        nullableStringAdapter.toJson(writer, value_.unique_id)
        writer.name("defaultSKU")
        nullableStringAdapter.toJson(writer, value_.defaultSKU)
        writer.name("childSKUs")
        // Written through the List<String?> delegate, the same one used to read childSKUs.
        nullableListOfNullableStringAdapter.toJson(writer, value_.childSKUs)
        writer.name("landing_page_base_url")
        nullableStringAdapter.toJson(writer, value_.landing_page_base_url)
        writer.name("name")
        nullableMultiLingualDataModelAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableMultiLingualDataModelAdapter.toJson(writer, value_.description)
        writer.name("long_description")
        nullableMultiLingualDataModelAdapter.toJson(writer, value_.long_description)
        writer.name("start_date")
        nullableLongAdapter.toJson(writer, value_.start_date)
        writer.name("end_date")
        nullableLongAdapter.toJson(writer, value_.end_date)
        writer.name("created_date")
        nullableLongAdapter.toJson(writer, value_.created_date)
        writer.name("updated_date")
        nullableLongAdapter.toJson(writer, value_.updated_date)
        writer.name("categories_list")
        nullableMapOfNullableStringListOfNullableStringAdapter.toJson(writer, value_.categories_list)
        writer.name("brand")
        nullableBrandModelAdapter.toJson(writer, value_.brand)
        writer.name("medias")
        nullableListOfMediaModelAdapter.toJson(writer, value_.medias)
        writer.name("key_features")
        nullableMapOfNullableStringListOfNullableStringAdapter.toJson(writer, value_.key_features)
        writer.name("free_shipping")
        nullableBooleanAdapter.toJson(writer, value_.free_shipping)
        writer.name("is_hazardous")
        nullableBooleanAdapter.toJson(writer, value_.is_hazardous)
        writer.name("online_exclusive")
        nullableBooleanAdapter.toJson(writer, value_.online_exclusive)
        writer.name("siteExclusive")
        nullableBooleanAdapter.toJson(writer, value_.siteExclusive)
        writer.name("promo_code_applicable")
        nullableBooleanAdapter.toJson(writer, value_.promo_code_applicable)
        writer.name("cnc_available")
        nullableBooleanAdapter.toJson(writer, value_.cnc_available)
        writer.name("hd_available")
        nullableBooleanAdapter.toJson(writer, value_.hd_available)
        writer.name("inventory")
        nullableInventoryAdapter.toJson(writer, value_.inventory)
        writer.name("pricing")
        nullablePricingAdapter.toJson(writer, value_.pricing)
        writer.name("statistics")
        nullableStringAdapter.toJson(writer, value_.statistics)
        writer.name("retailer")
        nullableRetailerAdapter.toJson(writer, value_.retailer)
        writer.name("badges")
        // Badges go through the map delegate whose values are typed CustomBadge?, matching the
        // reading side.
        nullableMapOfNullableStringCustomBadgeAdapter.toJson(writer, value_.badges)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.name("searchable")
        nullableBooleanAdapter.toJson(writer, value_.searchable)
        writer.name("objectID")
        nullableStringAdapter.toJson(writer, value_.objectID)
        writer.name("hasColorAttributes")
        nullableBooleanAdapter.toJson(writer, value_.hasColorAttributes)
        // Closes the object opened at the start of toJson; beginObject and endObject must stay
        // paired for the writer to remain valid.
        writer.endObject()
    }
}
