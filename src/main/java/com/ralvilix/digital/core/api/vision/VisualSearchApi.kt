/*
 * Posts a Base64 JPEG to the vision endpoint and reports back a list of strings. The HTTPRequest
 * base drives the call: the URL, JSON body and POST method feed the request, and processResult
 * parses the reply with Gson. onWebServiceLoadedListener or onNoResponseFromServer then passes the
 * outcome to onResponse, which gets an empty list when parsing fails or no response arrives.
 */
package com.ralvilix.digital.core.api.vision

import android.content.Context

import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference

import org.json.JSONObject

abstract class VisualSearchApi(_context: Context, base64String: String) : HTTPRequest() {
    /**
     * Held weakly, so a pending request does not keep the context reachable.
     */
    private val reference: WeakReference<Context>
    private val base64String: String

    init {
        reference = WeakReference(_context)
        this.base64String = base64String
    }

    override fun getRequestUrl(): String? {
        val config = AppConfig()
        val ct = reference.get()
        // Falls back to a default config once the context has been collected
        return (if (ct != null) DataCaching(ct).getAppConfig() else config).vision_endpoint
    }

    override fun getRequestBodyString(): String {
        val jsonParam = JSONObject()
        // Wraps the image as a data URI, so abc becomes data:image/jpeg;base64,abc.
        jsonParam.put("imageData", "data:image/jpeg;base64,$base64String")

        return jsonParam.toString()
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun processResult(result: String?): Any? {
        try {
            val gson = Gson()
            val type = object : TypeToken<List<String>>() {

            }.type
            // Gson builds an ArrayList for the List type, which matches the check in
            // onWebServiceLoadedListener. Malformed JSON throws, and null is returned instead.
            return gson.fromJson<Any>(result, type)
        } catch (e: Exception) {
            return null
        }

    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject == null) {
            onResponse(ArrayList())
            return
        }
        if (anObject is ArrayList<*>) {
            val responses = anObject as ArrayList<String>
            onResponse(responses)
        } else {
            onResponse(ArrayList())
        }
    }

    override fun onNoResponseFromServer() {
        onResponse(ArrayList())
    }

    abstract fun onResponse(list: ArrayList<String>)


}
