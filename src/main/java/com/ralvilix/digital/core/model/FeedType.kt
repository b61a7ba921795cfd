/*
 * Pairs a feed tag with ContentSlot objects built from the content assets of a slot response,
 * keeping the order of the response.
 */
package com.ralvilix.digital.core.model

import com.ralvilix.digital.core.api.storefront.GetHomeSlotsAPI
import java.io.Serializable

open class FeedType(_type: String, responseList: GetHomeSlotsAPI.SlotListResponse) : Serializable {
    var type: String = ""
    var list: ArrayList<ContentSlot> = ArrayList()

    init {
        type = _type
        responseList.listContentAssets.forEach { ContentSlot(it).apply { list.add(this) } }
    }
}
