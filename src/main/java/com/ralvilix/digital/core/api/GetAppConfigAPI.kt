/*
 * Downloads the app's configuration JSON for the running build and keeps it in DataCaching. The
 * URL comes from the environment and brand string resources plus the version name. The raw JSON is
 * cached as an untyped object and also parsed into AppConfig. On success the build's version name
 * and code are stamped onto the result before it is cached and onSuccess runs.
 */
package com.ralvilix.digital.core.api

import android.content.Context
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson
import java.lang.ref.WeakReference

abstract class GetAppConfigAPI(
		context: Context,
		private val versionName: String,
		private val versionCode: Int) : HTTPRequest() {

	private val referenceContext: WeakReference<Context> = WeakReference(context)

	override fun getRequestUrl(): String {

		// Dots in the version become underscores, so 2.3.1 requests 2_3_1.json. A collected
		// context leaves the environment and brand segments empty.
		return "https://app-config-store.example/${getEnvironment()}/${getBrandName()}/android/${versionName.replace(".", "_")}.json"
	}

	override fun processResult(result: String?): Any? {

		if (result == null) {
			return null
		}

		try {
			// The untyped parse is stored first, so the online config is cached even if the
			// AppConfig parse below throws and null is returned.
			var globalVersion = Gson().fromJson(result, Any::class.java)
			setOnlineConfig(globalVersion)
			return Gson().fromJson(result, getReturnDataType())
		}
		catch (e: Exception) {
			return null
		}
	}

	override fun onWebServiceLoadedListener(anObject: Any?) {
		if (anObject is AppConfig) {
			anObject.version_name = versionName
			anObject.version_code = versionCode

			referenceContext.get()?.let {
				DataCaching(it).setAppConfig(anObject)
			}


			onSuccess(anObject)
		}
		else {
			referenceContext.get()?.let {
				DataCaching(it).setAppConfig(null)


			}

			referenceContext.get()?.let {
				val appConfig = DataCaching(it).getAppConfig()
				appConfig.version_name = versionName
				appConfig.version_code = versionCode
				DataCaching(it).setAppConfig(appConfig)
			}

			onNoResponseFromServer()
		}
	}

	abstract fun onSuccess(config: AppConfig)

	private fun setOnlineConfig(response: Any?) {
		referenceContext.get()?.let {
			DataCaching(it).setOnlineConfig(response)
		}
	}

	private fun getBrandName(): String {
		return referenceContext.get()?.getString(R.string.config_brand_key) ?: ""
	}

	private fun getEnvironment(): String {
		return referenceContext.get()?.getString(R.string.config_env) ?: ""
	}

	private fun getReturnDataType(): Class<AppConfig> {
		return AppConfig::class.java
	}
}
