/*
 * Gives one object, built around a single Context, helpers for screen column sizing, the soft
 * keyboard, text sharing, runtime permissions and status bar styling. Most methods cast the
 * context to Activity or AppCompatActivity, so the instance must wrap an activity for those calls
 * to work. The dimension and sharing helpers only use its resources and startActivity.
 * getWidthForColumn combines getPixelFromDP with the screen width held in the companion.
 */
package com.ralvilix.digital.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.view.PermissionDialog

class DeviceUtils(private val context: Context ) {

    companion object {
        // Screen Utils
        var deviceScreenWidth = Resources.getSystem().displayMetrics.widthPixels
        var deviceScreenHeight  = Resources.getSystem().displayMetrics.heightPixels
    }


    // Screen Utils
    fun getWidthForColumn (columnNum: Int, marginResID: Int) : Int{
        // The margin dimension is returned in pixels.
        val margin = getPixelFromDP(marginResID)
        // Integer division drops the remainder: a 1080 px screen, a 40 px margin and 3 columns
        // give (1080 - 40) / 3 = 346. A columnNum of 0 throws ArithmeticException.
        return (deviceScreenWidth - margin) / columnNum
    }

    /** Keyboard Method Section  **/

    fun showKeyboard() {
        // SHOW_FORCED opens the keyboard even without a focused view; the cast throws if the
        // context is not an Activity.
        val systemService = (context as Activity).getSystemService(Context.INPUT_METHOD_SERVICE)
        (systemService as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun showKeyboard(view: View) {
        val systemService = (context as Activity).getSystemService(Context.INPUT_METHOD_SERVICE)
        (systemService as InputMethodManager?)?.showSoftInput(view, 0)
    }

    fun hideKeyboard() {
        val systemService = (context as Activity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focused view's window token picks the window whose keyboard is hidden; with no
        // focused view nothing happens.
        val view = context.currentFocus
        if (null != view) {
            view.windowToken?.let {
                systemService.hideSoftInputFromWindow(it, 0)
            }
        }
    }

    /**
     * Share Data section
     */

    fun shareData (text: String) {
        val updateShareIntent = Intent()
        updateShareIntent.action = Intent.ACTION_SEND
        updateShareIntent.type = "text/plain"
        updateShareIntent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(updateShareIntent)
    }

    /**
     * Permissions Section
     */

    fun hasPermission(thePermission: String): Boolean {
        // Below API 23 this returns false without checking; from 23 on it reports whether the
        // permission is currently granted.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, thePermission)
                == PackageManager.PERMISSION_GRANTED)
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(context as AppCompatActivity, permissions, requestCode)
    }

    fun openAppPermissions(resourceIcon: Int, actionWithResource: String, resourceForPermission: String) {
        // With actionWithResource "take photos" and resourceForPermission "camera" the message
        // reads "To take photos, allow <app name> to access your camera."
        PermissionDialog(context, resourceIcon, "To $actionWithResource, allow ${context.resources.getString(R.string.app_name)} to access your $resourceForPermission.")
    }

    /**
     * Dimension Utils && Colors
     */

    fun getPixelFromDP (resId: Int): Int{
        val resources = context.resources
        // getDimension already converts the resource to pixels for the current density, and toInt
        // truncates: 16dp at density 2.75 gives 44.0 and then 44.
        return  resources.getDimension(resId).toInt()
    }

    fun changeStatusBarColor( isDark: Boolean, colorDarkId: Int, colorLightId: Int) {
        val mainActivity = context as Activity
        if (mainActivity != null) {
            val window = mainActivity.window

                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar itself,
                // and clearing FLAG_TRANSLUCENT_STATUS keeps the translucent overlay from covering
                // statusBarColor.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = ContextCompat.getColor(context, if (!isDark) colorLightId else colorDarkId)

                var flags = window.decorView.systemUiVisibility
                // Dark mode resets every system UI visibility flag to 0, which also removes the
                // light status bar flag so icons turn light; light mode keeps the existing flags
                // and adds it for dark icons.
                flags = if (isDark) {
                    0
                } else { flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                window.decorView.systemUiVisibility = flags

        }
    }

    fun noLimitStatusBar() {
        val mainActivity = context as Activity
        if (mainActivity != null) {
            val window = mainActivity.window
                // FLAG_LAYOUT_NO_LIMITS lets the window layout extend past the screen bounds, so
                // content can draw under the status bar.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }
}
