/*
 * When the device is online, fetches a configuration file and only logs what comes back.
 * ConfigUtils builds the file location from the package name and the app's label. That location is
 * captured in a local and given to an anonymous GetConfigFile request as its URL. execute() starts
 * the request, and the loaded result is handled according to its runtime type.
 */
package com.ralvilix.digital.core

import android.util.Log
import com.ralvilix.digital.core.model.user.Config
import com.ralvilix.digital.core.util.ConfigUtils
import com.ralvilix.digital.core.util.extension.safeGet

abstract class LandingScreen: BasicActivity() {

    override fun whenOnline() {
        val fileUrl = getConfigFilePath()

        object: GetConfigFile(this@LandingScreen) {
            override fun getRequestUrl(): String {
                return fileUrl
            }

            override fun getAPIName(): String {
                TODO("not implemented")
            }

            override fun getAPIParams(): String {
                TODO("not implemented")
            }

            override fun onResult(item: Any?) {
                TODO("not implemented")
            }

            override fun getAPIType(): String {
                TODO("not implemented")
            }

            override fun onWebServiceLoadedListener(anObject: Any?) {
                // An Error logs its message and a Config logs its coupon. Anything else, null
                // included, is reported as a missing file.
                if (anObject is Error) {
                    Log.e("Config File", anObject.message.safeGet())
                }
                else if (anObject is Config) {
                    Log.d("Config File - W", anObject.coupon)
                }
                else {
                    Log.e("Config File", "File not found!")
                }
            }

        }.execute()
    }

    private fun getConfigFilePath(): String {
        var config = ConfigUtils(this)

        return config.getConfigFile(packageName, this.resources.getString(applicationInfo.labelRes))
    }

}
