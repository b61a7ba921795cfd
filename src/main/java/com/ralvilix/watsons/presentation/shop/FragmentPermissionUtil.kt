/*
 * Runs one runtime-permission check at a time for a fragment. checkPermissions stores the
 * fragment, its activity, the callback and the permission in this object's shared fields. It then
 * either calls the callback at once or asks the fragment to request the permission. The fragment
 * must forward its results to onRequestPermissionsResult, which reads those same fields, so a
 * second checkPermissions call replaces the first one's state. A denial shows a snackbar whose
 * action requests the permission again.
 */
package com.ralvilix.watsons.presentation.shop

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvilix.watsons.R
import com.google.android.material.snackbar.Snackbar

object FragmentPermissionUtil {

    private const val requestCode = 355
    /**
     * These fields stay unset until checkPermissions runs, so a matching result delivered before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private lateinit var activity: AppCompatActivity
    private lateinit var callback: (String) -> Unit
    private lateinit var permission: String
    const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    const val AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO

    /**
     * Invokes [_callback] if [_permission] is already granted, otherwise requests it.
     */
    fun checkPermissions(
        _fragment: Fragment,
        _permission: String,
        _callback: (String) -> Unit
    ) {
        this.fragment = _fragment
        // Throws if the fragment has no activity or its host is not an AppCompatActivity.
        this.activity = _fragment.activity as AppCompatActivity
        this.callback = _callback
        this.permission = _permission
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                activity,
                _permission
            )
        ) {
            onPermissionGranted()
        } else {
            requestPermission()
        }
    }

    /**
     * When permission is granted, invokes the [callback] listener.
     */
    private fun onPermissionGranted() {
        callback.invoke(permission)
    }

    /**
     * Requests [permission], or shows the denial snackbar if a rationale should be shown.
     * The fragment needs to forward its result to [onRequestPermissionsResult] to complete
     * the implementation of this helper.
     */
    private fun requestPermission() {
        val permissions = arrayOf(permission)
        // When a rationale is due, no system dialog is shown; the snackbar is shown instead, and
        // its action makes the request.
        if (!fragment.shouldShowRequestPermissionRationale(permission)) {
            fragment.requestPermissions(permissions, requestCode)
        } else {
            onPermissionDenied(permissions)
        }

    }

    /**
     * Shows snackbar when permission denied
     */
    private fun onPermissionDenied(permissions: Array<out String>) {
        val onClickListener = View.OnClickListener {
            fragment.requestPermissions(permissions, requestCode)
        }
        Snackbar.make(
            activity.window.decorView.findViewById(android.R.id.content),
            fragment.resources.getString(
                R.string.error_permission_denied,
                when (permissions[0]) {
                    Manifest.permission.CAMERA -> "Camera"
                    Manifest.permission.RECORD_AUDIO -> "Audio"
                    Manifest.permission.ACCESS_FINE_LOCATION -> "Location"
                    else -> "Other"
                }
            ),
            Snackbar.LENGTH_LONG
        ).setAction(R.string.grant_access, onClickListener).show()
    }

    /**
     * Lets the fragment recognise results that belong to this helper.
     */
    fun getRequestCode() = requestCode

    fun onRequestPermissionsResult(
        _requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {

        // Returning false leaves other request codes to the caller, while true means the result
        // was handled here.
        if (_requestCode != requestCode) {
            return false
        }
        // A result that arrives after the requesting fragment was destroyed is not delivered.
        if (!fragment.isAdded) {
            return true
        }
        // An empty result array, as with an interrupted request, is treated as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted()
        } else {
            onPermissionDenied(permissions)
        }

        return true
    }

}
