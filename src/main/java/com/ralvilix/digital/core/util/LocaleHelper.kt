/*
 * Keeps the chosen language in default shared preferences and returns a Context whose
 * configuration uses it. onAttach reads the stored value, falling back to en_AE or a given
 * default, and setLocale writes it back and also sets the JVM default Locale. Resources follow the
 * language only through the returned Context, so callers must use that Context rather than the one
 * they passed in.
 */
package com.ralvilix.digital.core.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import java.util.Locale

class LocaleHelper {
	companion object {
		private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
		fun onAttach(context: Context): Context {
			// The whole string goes to Locale as the language argument, so en_AE becomes a single
			// lowercased language code, not language en with region AE.
			val lang = getPersistedData(context, "en_AE")
			return setLocale(context, lang)
		}

		fun onAttach(context: Context, defaultLanguage: String): Context {
			val lang = getPersistedData(context, defaultLanguage)
			return setLocale(context, lang)
		}

		/**
		 * Unlike onAttach, this falls back to the current default locale's language and stores
		 * nothing.
		 */
		fun getLanguage(context: Context): String? {
			val default = Locale.getDefault().language
			return getPersistedData(context, default)
		}

		fun setLocale(context: Context, language: String?): Context {
			persist(context, language)
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) updateResources(
				context,
				language
			) else updateResourcesLegacy(context, language)
		}

		private fun getPersistedData(context: Context?, defaultLanguage: String): String? =
			PreferenceManager.getDefaultSharedPreferences(context)
				.getString(SELECTED_LANGUAGE, defaultLanguage)

		private fun persist(context: Context, language: String?) {
			val preferences = PreferenceManager.getDefaultSharedPreferences(context)
			val editor = preferences.edit()
			editor.putString(SELECTED_LANGUAGE, language)
			editor.apply()
		}

		@TargetApi(Build.VERSION_CODES.N)
		private fun updateResources(context: Context, language: String?): Context {
			val locale = Locale(language)
			Locale.setDefault(locale)
			val configuration = context.resources.configuration
			configuration.setLocale(locale)
			return context.createConfigurationContext(configuration)
		}

		private fun updateResourcesLegacy(context: Context, language: String?): Context {
			val locale = Locale(language)
			Locale.setDefault(locale)
			val configuration = context.resources.configuration
			// Reached only from setLocale below API 24, so the else branch is the one that runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				configuration.locales.get(0)
				context.createConfigurationContext(configuration)
			} else {
				configuration.setLocale(locale)
				return context.createConfigurationContext(configuration)
			}
			return context
		}
	}
}
