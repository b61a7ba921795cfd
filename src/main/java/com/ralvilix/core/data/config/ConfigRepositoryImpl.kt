/*
 * Builds a version-specific config URL, fetches the raw map through ConfigApi and maps it into a
 * Configuration. The fetch and mapping run inside NetworkRequestFactory.safeCall.
 */
package com.ralvilix.core.data.config

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration

class ConfigRepositoryImpl(
    private val configApi: ConfigApi,
    private val configMapper: ConfigMapper,
    private val configUrl: String,
    private val appVersionName: String,
) : ConfigRepository {
    override suspend fun getAppConfig(): Result<Configuration> = NetworkRequestFactory.run {
        // The remote config file is named after the app version, with dots replaced by underscores
        val url = configUrl + appVersionName.replace(".", "_") + ".json"

        safeCall {
            // The mapper also reads a local asset, so failures may come from the asset as well as
            // from the network.
            val configurationResponseModel = configApi.getConfig(url)
            Result.Success(configMapper.map(configurationResponseModel))
        }
    }
}
