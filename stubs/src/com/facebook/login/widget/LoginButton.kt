// Stand-in for Facebook Login's LoginButton (com.facebook.login.widget): a button whose click starts the login for its fragment.
package com.facebook.login.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.login.LoginManager

class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    var fragment: Fragment? = null

    init {
        // Always starts a login; the real button offers logout when someone is already logged in.
        setOnClickListener {
            val host = fragment
            if (host != null) LoginManager.getInstance().logIn(host)
            else LoginManager.getInstance().logIn(context as Activity)
        }
    }
}
