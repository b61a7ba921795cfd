/*
 * Declares the response shapes for the storefront homepage-assets call and turns a loaded result
 * into cached feed content. onWebServiceLoadedListener takes the first HomeResponse from the
 * result array, wraps it in FeedContent, stores it through DataCaching and then passes it to the
 * subclass through onSuccess. getAPIName supplies the service name, and getReturnDataType declares
 * the array of HomeResponse that the listener expects.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

import com.ralvilix.digital.core.model.FeedContent
import com.ralvilix.digital.core.util.DataCaching
import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class GetHomeSlotsAPI(context: Context) : StoreFrontAPI(context) {

    /**
     * One titled group of content assets. When no list is passed, it defaults to an empty one.
     */
    data class SlotListResponse(
        @SerializedName("title") val title: String,
        @SerializedName("list_content_assets") val listContentAssets: ArrayList<ContentSlotResponse> = ArrayList()
    ) : Serializable


    data class ContentSlotResponse(
        @SerializedName("assetId") val assetId: String? = "",
        @SerializedName("title") val title: String? = "",
        @SerializedName("sub_title") val sub_title: String? = "",
        @SerializedName("extra_small_image_url") val imageUrlSmall: String? = "",
        @SerializedName("main_image_url") val imageUrl: String? = "",
        @SerializedName("link") val link: String? = "",
    ) : Serializable


    /**
     * Each field maps one named slot key from the payload. Any slot missing from the payload stays
     * null.
     */
    data class HomeResponse(
        @SerializedName("header-content-slot") val header_content_slot: SlotListResponse?,
        @SerializedName("header-promo-slot") val header_promo_slot: SlotListResponse?,
        @SerializedName("homepage-slot-1") val homepage_slot_1: SlotListResponse?,
        @SerializedName("homepage-slot-2") val homepage_slot_2: SlotListResponse?,
        @SerializedName("homepage-slot-3") val homepage_slot_3: SlotListResponse?,
        @SerializedName("homepage-slot-4") val homepage_slot_4: SlotListResponse?,
        @SerializedName("homepage-slot-5") val homepage_slot_5: SlotListResponse?,
        @SerializedName("homepage-slot-6") val homepage_slot_6: SlotListResponse?,
        @SerializedName("homepage-slot-7") val homepage_slot_7: SlotListResponse?,
        @SerializedName("Mobileapphomepage1") val mobileapphomepage1: SlotListResponse?,
        @SerializedName("Mobileapphomepage2") val mobileapphomepage2: SlotListResponse?,
        @SerializedName("Mobileapphomepage3") val mobileapphomepage3: SlotListResponse?,
        @SerializedName("cart-banner") val cart_banner: SlotListResponse?
    ) : Serializable

    override fun onResult(item: Any?): Unit = TODO("not implemented")

    override fun onWebServiceLoadedListener(result: Any?) {
        // Any result other than a non-empty array is ignored. In that case onSuccess is never
        // called and the cache is not written.
        if (result is Array<*>) {
            if (result.isNotEmpty()) {
                // Only the first element is used. The cast relies on the result being parsed as
                // the array type from getReturnDataType.
                val response = result[0] as HomeResponse
                val feedContent = FeedContent(response)
                // The new slots are cached before onSuccess runs.
                DataCaching(context).setContentSlots(feedContent)
                onSuccess(feedContent)
            }
        }
    }


    abstract fun onSuccess(slots: FeedContent)

    override fun getAPIName(): String {
        return "MobileApp-HomepageAssets"
    }

    override fun getAPIType(): String {
        TODO("not implemented")
    }

    override fun getReturnDataType(): Class<Any> {
        // The unchecked cast lets the array class be returned as Class<Any>.
        return Array<HomeResponse>::class.java as Class<Any>
    }

}
