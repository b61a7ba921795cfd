/*
 * Builds request URLs for the shop API type, with subclasses supplying the API name and extra
 * query text.
 */
package com.ralvilix.digital.core.api.shop

import android.content.Context

import com.ralvilix.digital.core.api.OCAPI
import com.ralvilix.digital.core.util.DataCaching

abstract class ShopApi(mContext: Context) : OCAPI(mContext) {
    override fun getAPIType(): String {
        return "shop"
    }

    override fun getAPIParams(): String {
        return ""
    }

    open fun getExtraParams(): String {
        return ""
    }

    override fun getRequestUrl(): String {
        val apiName = getAPIName()
        val apiParams = getAPIParams()
        val ag = DataCaching(context).getAppConfig()
        // Overwrites site_id on the loaded config object so that scan-and-go requests use
        // site_id_sng.
        if (isScanAndGoReq) ag.site_id = ag.site_id_sng
        // Joins host, "s/", site, "/dw/", "shop", version and API name, as in
        // "stores?&client_id=…", then appends locale, extra and promotion text.
        return ag.main_host + "s/" + ag.site_id + "/dw/" + getAPIType() + "/" + ag.ocapi_version + "/" + apiName + "?" + apiParams + "&client_id=YOUR_OCAPI_CLIENT_ID&user=mobileappuser" + getLocale() + getExtraParams() + getLoyaltyPromotionParam()
    }

    open fun getQuery(): String {
        return ""
    }
}
