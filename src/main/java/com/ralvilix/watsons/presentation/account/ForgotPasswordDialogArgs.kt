/*
 * Converts the single email argument between a navigation Bundle and a typed object: toBundle
 * writes it under the "email" key and fromBundle reads it back, so both sides rely on that exact
 * key string.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class ForgotPasswordDialogArgs(
    val email: String?,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordDialogArgs {
            bundle.setClassLoader(ForgotPasswordDialogArgs::class.java.getClassLoader())
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordDialogArgs(__email)
        }
    }
}
