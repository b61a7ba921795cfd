/*
 * Builds the location of a version-specific remote config file from the base URL, an app name and
 * the installed package's version name.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class ConfigUtils(private val context: Context) {

    fun getConfigFile(packageName: String, appName: String): String {
        var fileName = ""
        try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName

            // The path has the form base URL, then app name, then "/android/", then the converted
            // version file name.
            fileName = BASE_CONFIG_URL + appName + "/android/" + getConfigFileName(version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            fileName = Unit.toString()
        }
        return fileName
    }

    private fun getConfigFileName(version: String): String {
        // Example: version "2.5.1" becomes "2_5_1.json".
        return version.replace(".", "_") + ".json"
    }

    companion object {
        const val BASE_CONFIG_URL = "https://app-settings.example/config/"
    }
}
