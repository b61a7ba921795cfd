/*
 * Logs a Base64 SHA digest of each signing certificate of the named package, labelled as the
 * Facebook key hash. Nothing is returned, so the result is visible only in the debug log.
 */
package com.ralvilix.digital.core.util.login

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

private const val TAG = "HashKeyUtils"

object HashKeyUtils {

    @SuppressLint("PackageManagerGetSignatures")
    fun generateHashKey(packageManager: PackageManager, packageName: String) {
        try {
            val info: PackageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                // A fresh digest is created for each signature, so each logged hash covers only
                // one certificate's bytes.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d(TAG, "KeyHash for Facebook:" +
                        Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }
}
