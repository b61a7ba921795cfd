/*
 * Declares one suspend fetch of the app Configuration, wrapped in a Result.
 */
package com.ralvilix.core.domain.config

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.model.Configuration

interface ConfigRepository {
    suspend fun getAppConfig(): Result<Configuration>
}
