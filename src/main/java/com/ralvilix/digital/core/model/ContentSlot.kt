/*
 * Holds one content asset of a home-page slot, copied from a GetHomeSlotsAPI.ContentSlotResponse
 * with each missing text field turned into an empty string.
 */
package com.ralvilix.digital.core.model

import com.ralvilix.digital.core.api.storefront.GetHomeSlotsAPI
import java.io.Serializable

class ContentSlot : Serializable {
    var title: String = ""
    var subtitle: String = ""
    /**
     * Nullable, yet both defaults set it to an empty string.
     */
    var imageUrl: String? = ""
    var imageUrlSmall: String = ""
    var link: String = ""
    var assetId: String = ""

    constructor() {}

    constructor(contentAssets: GetHomeSlotsAPI.ContentSlotResponse) : this() {
        title = contentAssets.title ?: ""
        subtitle = contentAssets.sub_title ?: ""
        imageUrl = contentAssets.imageUrl ?: ""
        imageUrlSmall = contentAssets.imageUrlSmall ?: ""
        link = contentAssets.link ?: ""
        assetId = contentAssets.assetId ?: ""
    }
}
