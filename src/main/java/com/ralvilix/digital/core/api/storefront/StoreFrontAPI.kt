/*
 * Builds the storefront request URL and Basic authorization header on top of OCAPI. getRequestUrl
 * joins the cached app config host and site id with getLocale, getAPIName, getAPIParams and
 * getExtraParams. Subclasses shape the query by overriding those last two hooks.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context
import android.util.Base64

import com.ralvilix.digital.core.api.OCAPI
import com.ralvilix.digital.core.util.DataCaching

abstract class StoreFrontAPI(mContext: Context) : OCAPI(mContext) {


    /**
     * Uses site_id_sng for scan-and-go requests, otherwise site_id. With main_host H, site S,
     * locale /en_GB and API name N, the result is
     * Hon/demandware.store/Sites-S-Site/en_GB/N?user=mobileappuser, followed by the param strings
     * unchanged.
     */
    override fun getRequestUrl(): String {
        val appConfig = DataCaching(context).getAppConfig()
        return appConfig.main_host + "on/demandware.store/Sites-" +
                (if (isScanAndGoReq) appConfig.site_id_sng else appConfig.site_id) + "-Site" +
                getLocale() + "/" + getAPIName() + "?user=mobileappuser" + getAPIParams() + getExtraParams()
    }



    /**
     * Reads the credentials from string resources and Base64-encodes id:pass behind the Basic
     * prefix.
     */
    override fun getToken(): String {
        val id=StoreFrontCredentials(context).username
        val pass=StoreFrontCredentials(context).password
        val text = "$id:$pass"
        return "Basic " + Base64.encodeToString(
            text.toByteArray(),
            Base64.DEFAULT
        )
    }

    /**
     * A null cached language falls back to en. The countryCode is appended either way, so fr and
     * BE give /fr_BE.
     */
    override fun getLocale(): String {
        var userLanguage = DataCaching(context ).getLocale()
        val matppConfig = DataCaching(context ).getAppConfig()
        val matLocale = matppConfig.countryCode
        if (userLanguage == null) {
            userLanguage = "en_$matLocale"
        } else {
            userLanguage = "${userLanguage}_$matLocale"
        }
        return "/$userLanguage"
    }

    override fun getAPIParams(): String {
       return ""
    }

    open fun getExtraParams(): String {
        return ""
    }
}
