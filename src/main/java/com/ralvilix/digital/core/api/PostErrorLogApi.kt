/*
 * Posts an error report as JSON to a logging service and ignores the reply. The body combines the
 * ErrorLog fields with the cached user's email and the cached AppConfig's version and site, read
 * through a weakly held context. The URL path carries the environment string resource.
 */
package com.ralvilix.digital.core.api

import android.content.Context
import android.os.Build
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.model.ErrorLog
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

public class PostErrorLogApi(context: Context, private val errorLog: ErrorLog): HTTPRequest() {

    private val referenceContext: WeakReference<Context> = WeakReference(context)

    override fun getRequestUrl(): String {
        return "https://error-logger.example/api/${getEnvironment()}/log"
    }

    public override fun getRequestMethod(): String {
    	return "POST"
    }

    /**
     * A missing response is ignored, since nothing depends on the reply.
     */
    override fun onNoResponseFromServer() {}

    @Throws(JSONException::class)
    override fun getRequestBodyString(): String {
        var appConfigVal = AppConfig()
        var userObjVal = ""
        // If the context has been collected, the user stays empty and a default AppConfig supplies
        // the version and site fields.
        referenceContext.get()?.let {
            val dataCaching = DataCaching(it)
            val userObj = dataCaching.getUser()
            userObjVal = userObj?.email ?: ""
            appConfigVal = dataCaching.getAppConfig()
        }


        val payloadJsonObj = JSONObject()
        payloadJsonObj.put("api", errorLog.api)
        payloadJsonObj.put("response", errorLog.response)
        payloadJsonObj.put("user", userObjVal)
        payloadJsonObj.put(
            "source",
            "Android v" + appConfigVal.version_name + " #" + appConfigVal.version_code + " " + Build.VERSION.SDK_INT
        )
        payloadJsonObj.put("site_id", appConfigVal.site_id)
        payloadJsonObj.put("notes", errorLog.notes)


        return payloadJsonObj.toString()

    }

    private fun getEnvironment(): String {
         return referenceContext.get()?.getString(R.string.config_env) ?: ""
    }

    override fun processResult(result: String?): Any? {
        return result
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
    }
}
