package com.ralvilix.digital.core

import android.content.Context

import com.ralvilix.digital.core.api.OCAPI
import com.ralvilix.digital.core.model.user.Config

/**
 * Gets Config file and parses it as [Config]
 */
abstract class GetConfigFile(context: Context) : OCAPI(context) {

    override fun getReturnDataType(): Class<Any> {
        // The unchecked cast lets the base API parse the response into Config while keeping the
        // common Class<Any> signature.
        return Config::class.java as Class<Any>
    }

}
