/*
 * Holds one product record read from JSON through a Moshi adapter generated at build time. Nested
 * objects such as brand, medias, inventory, pricing, retailer and badges are parsed into their own
 * model types, and localized text arrives as MultiLingualDataModel. Every property is nullable
 * with no default, so a key absent from the JSON becomes null rather than failing the parse, and
 * callers must check each field before use.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaProductResponse(
    @param:Json(name = "parent_id") val parent_id: String?,
    @param:Json(name = "unique_id") val unique_id: String?,
    @param:Json(name = "defaultSKU") val defaultSKU: String?,
    @param:Json(name = "childSKUs") val childSKUs: List<String>?,
    @param:Json(name = "landing_page_base_url") val landing_page_base_url: String?,
    @param:Json(name = "name") val name: MultiLingualDataModel?,
    @param:Json(name = "description") val description: MultiLingualDataModel?,
    @param:Json(name = "long_description") val long_description: MultiLingualDataModel?,
    @param:Json(name = "start_date") val start_date: Long?,
    @param:Json(name = "end_date") val end_date: Long?,
    @param:Json(name = "created_date") val created_date: Long?,
    @param:Json(name = "updated_date") val updated_date: Long?,
    @param:Json(name = "categories_list") val categories_list: Map<String, List<String>>?,
    @param:Json(name = "brand") val brand: BrandModel?,
    @param:Json(name = "medias") val medias: List<MediaModel>?,
    @param:Json(name = "key_features") val key_features: Map<String, List<String>>?,
    @param:Json(name = "free_shipping") val free_shipping: Boolean?,
    @param:Json(name = "is_hazardous") val is_hazardous: Boolean?,
    @param:Json(name = "online_exclusive") val online_exclusive: Boolean?,
    @param:Json(name = "siteExclusive") val siteExclusive: Boolean?,
    @param:Json(name = "promo_code_applicable") val promo_code_applicable: Boolean?,
    @param:Json(name = "cnc_available") val cnc_available: Boolean?,
    @param:Json(name = "hd_available") val hd_available: Boolean?,
    @param:Json(name = "inventory") val inventory: Inventory?,
    @param:Json(name = "pricing") val pricing: Pricing?,
    @param:Json(name = "statistics") val statistics: String?,
    @param:Json(name = "retailer") val retailer: Retailer?,
    @param:Json(name = "badges") val badges: Map<String, CustomBadge>?,
    @param:Json(name = "active") val active: Boolean?,
    @param:Json(name = "searchable") val searchable: Boolean?,
    @param:Json(name = "objectID") val objectID: String?,
    @param:Json(name = "hasColorAttributes") val hasColorAttributes: Boolean?
)
