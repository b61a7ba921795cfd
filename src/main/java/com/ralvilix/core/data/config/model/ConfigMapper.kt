/*
 * Builds a Configuration by layering the remote config map over defaults parsed from the bundled
 * config_secondary.json asset. A second method builds a Configuration from the asset alone. Both
 * paths parse the asset into an untyped map and serialize the chosen map back to JSON. Moshi then
 * binds that JSON to Configuration.
 */
package com.ralvilix.core.data.config.model

import android.annotation.SuppressLint
import android.content.res.AssetManager
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.config.model.Configuration
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.buffer
import okio.source
import java.io.IOException

@OptIn(ExperimentalStdlibApi::class)
@SuppressLint("CheckResult")
class ConfigMapper(
    private val assets: AssetManager,
    private val moshi: Moshi,
) : ModelMapper<Map<String, Any>, Configuration> {

    // Local secondary config values are used as defaults; remote values override them
    @Throws(IOException::class)
    override fun map(responseModel: Map<String, Any>): Configuration {
        // This one map adapter both reads the asset and writes the chosen map back out as JSON.
        val adapter = moshi.adapter<Map<String, Any>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            )
        )

        val secondaryStream = assets.open("config_secondary.json")
        val secondaryMap: Map<String, Any>? =
            JsonReader.of(secondaryStream.source().buffer()).use { adapter.fromJson(it) }

        secondaryStream.close()

        // Remote keys replace local keys of the same name at the top level only. For example,
        // local {timeout:30, theme:"a"} plus remote {timeout:60} gives {timeout:60, theme:"a"}. If
        // the asset parses to null, the remote map is used as it stands.
        val configMap = secondaryMap?.toMutableMap()?.also {
            it.putAll(responseModel)
        } ?: responseModel

        val json = adapter.toJson(configMap)

        // Going through JSON lets Moshi's Configuration adapter bind the untyped values to typed
        // fields.
        return moshi.adapter(Configuration::class.java).fromJson(json)!!
    }

    @OptIn(ExperimentalStdlibApi::class)
    @Throws(IOException::class)
    fun getLocalConfiguration(): Configuration? {
        val adapter = moshi.adapter<Map<String, Any>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            )
        )

        val secondaryStream = assets.open("config_secondary.json")
        val secondaryMap: Map<String, Any>? =
            JsonReader.of(secondaryStream.source().buffer()).use { adapter.fromJson(it) }

        secondaryStream.close()

        // No remote values are involved here, so the result reflects only the bundled defaults.
        val json = adapter.toJson(secondaryMap)

        return moshi.adapter(Configuration::class.java).fromJson(json)
    }
}
