/*
 * Loads a typeface from the app's assets and writes it by reflection into the static Typeface
 * field named by the caller; a missing or inaccessible field is only printed, not thrown.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.graphics.Typeface
import java.lang.reflect.Field

class FontsOverride {
	companion object {

		fun setDefaultFont(
			context: Context, staticTypefaceFieldName: String, fontAssetName: String
		) {
			val regular: Typeface = Typeface.createFromAsset(context.assets, fontAssetName)
			replaceFont(staticTypefaceFieldName, regular)
		}

		private fun replaceFont(
			staticTypefaceFieldName: String, newTypeface: Typeface
		) {
			try {
				val staticField: Field =
					Typeface::class.java.getDeclaredField(staticTypefaceFieldName)
				// Lets set() reach a non-public field; the null receiver below works because the
				// field is static.
				staticField.isAccessible = true
				staticField.set(null, newTypeface)
			} catch (e: NoSuchFieldException) {
				e.printStackTrace()
			} catch (e: IllegalAccessException) {
				e.printStackTrace()
			}
		}
	}
}
