/*
 * Six single-character EditText fields collect a one-time code and pass it to a callback set by
 * bindData. All six fields share one text watcher, one focus listener and one key listener, and
 * these lead into validateOTP or clearOTP. validateOTP reports null, then either moves focus to
 * the first field that does not hold exactly one character or joins the six fields into the code.
 * bindData must run before any field changes or gains focus, because validateOTP calls the
 * lateinit callback.
 */
package com.ralvilix.watsons.presentation.account.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.watsons.R

class OTPInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout to this LinearLayout and returns the root.
     * So mainView is this view, and every findViewById finds the inflated fields.
     */
    private val mainView: View =
        layoutInflater.inflate(R.layout.view_otp_input, this)

    /**
     * Receives null while the code is incomplete and the joined code once all six fields are full;
     * only bindData sets it.
     */
    private lateinit var callback: (String?) -> Unit

    /**
     * Only gaining focus matters here. Tapping a later field reruns validateOTP, which sends focus
     * back to the first field that still needs a character.
     */
    private val focusListener = OnFocusChangeListener { v, hasFocus ->
        if (v != null) {
            if (hasFocus) {
                validateOTP()
            }
        }
    }

    /**
     * Any edit in any of the six fields reruns validateOTP. Typing a digit therefore moves focus
     * forward, and deleting one moves it back.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            validateOTP()
        }
    }

    // The delete key removes the last entered digit, whichever field has focus
    private val keyListener = object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (
                event!!.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL
            ) {
                clearOTP()
                // Returning true consumes the key press, so the focused field does not also delete
                // its own text.
                return true
            }
            return false
        }
    }

    /**
     * The six fields share the same three listener objects, so the behaviour does not depend on
     * which field raised the event.
     */
    init {
        mainView.findViewById<EditText>(R.id.one).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.two).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.three).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.four).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.five).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.six).addTextChangedListener(textWatcher)

        mainView.findViewById<EditText>(R.id.one).onFocusChangeListener = focusListener
        mainView.findViewById<EditText>(R.id.two).onFocusChangeListener = focusListener
        mainView.findViewById<EditText>(R.id.three).onFocusChangeListener = focusListener
        mainView.findViewById<EditText>(R.id.four).onFocusChangeListener = focusListener
        mainView.findViewById<EditText>(R.id.five).onFocusChangeListener = focusListener
        mainView.findViewById<EditText>(R.id.six).onFocusChangeListener = focusListener

        mainView.findViewById<EditText>(R.id.one).setOnKeyListener(keyListener)
        mainView.findViewById<EditText>(R.id.two).setOnKeyListener(keyListener)
        mainView.findViewById<EditText>(R.id.three).setOnKeyListener(keyListener)
        mainView.findViewById<EditText>(R.id.four).setOnKeyListener(keyListener)
        mainView.findViewById<EditText>(R.id.five).setOnKeyListener(keyListener)
        mainView.findViewById<EditText>(R.id.six).setOnKeyListener(keyListener)
    }

    /**
     * Runs on every edit and focus gain. Example: with fields one and two filled and three empty,
     * the callback gets null and focus moves to three. With all six holding one character, the
     * callback gets null and then the joined code in the same pass.
     */
    private fun validateOTP() {
        // Sent first on every pass, so a listener drops any code it already received as soon as a
        // field changes.
        callback(null)
        if (mainView.findViewById<EditText>(R.id.one).length() == 1) {
            if (mainView.findViewById<EditText>(R.id.two).length() == 1) {
                if (mainView.findViewById<EditText>(R.id.three).length() == 1) {
                    if (mainView.findViewById<EditText>(R.id.four).length() == 1) {
                        if (mainView.findViewById<EditText>(R.id.five).length() == 1) {
                            if (mainView.findViewById<EditText>(R.id.six).length() == 1) {
                                onOTPCompleted()
                            } else {
                                mainView.findViewById<EditText>(R.id.six).requestFocus()
                            }
                        } else {
                            mainView.findViewById<EditText>(R.id.five).requestFocus()
                        }
                    } else {
                        mainView.findViewById<EditText>(R.id.four).requestFocus()
                    }
                } else {
                    mainView.findViewById<EditText>(R.id.three).requestFocus()
                }
            } else {
                mainView.findViewById<EditText>(R.id.two).requestFocus()
            }
        } else {
            mainView.findViewById<EditText>(R.id.one).requestFocus()
        }
    }

    /**
     * Checks from six down to one and clears only the highest non-blank field, one field per key
     * press. Example: with fields one to four filled, four is cleared, its text watcher runs
     * validateOTP, and focus lands on four. A field holding only whitespace counts as blank and is
     * skipped.
     */
    private fun clearOTP() {
        if (mainView.findViewById<EditText>(R.id.six).text.isNotBlank()) {
            mainView.findViewById<EditText>(R.id.six).setText(null)
        } else if (mainView.findViewById<EditText>(R.id.five).text.isNotBlank()) {
            mainView.findViewById<EditText>(R.id.five).setText(null)
        } else if (mainView.findViewById<EditText>(R.id.four).text.isNotBlank()) {
            mainView.findViewById<EditText>(R.id.four).setText(null)
        } else if (mainView.findViewById<EditText>(R.id.three).text.isNotBlank()) {
            mainView.findViewById<EditText>(R.id.three).setText(null)
        } else if (mainView.findViewById<EditText>(R.id.two).text.isNotBlank()) {
            mainView.findViewById<EditText>(R.id.two).setText(null)
        } else if (mainView.findViewById<EditText>(R.id.one).text.isNotBlank()) {
            mainView.findViewById<EditText>(R.id.one).setText(null)
        }
    }

    /**
     * Called only when every field has length 1. Example: 1,2,3,4,5,6 gives 123456. trim drops
     * whitespace at the ends only, so a space in field one or six is removed, but a space in a
     * middle field stays.
     */
    private fun onOTPCompleted() {
        var otpInput = ""
        otpInput += mainView.findViewById<EditText>(R.id.one).text
        otpInput += mainView.findViewById<EditText>(R.id.two).text
        otpInput += mainView.findViewById<EditText>(R.id.three).text
        otpInput += mainView.findViewById<EditText>(R.id.four).text
        otpInput += mainView.findViewById<EditText>(R.id.five).text
        otpInput += mainView.findViewById<EditText>(R.id.six).text

        otpInput = otpInput.trim()

        callback(otpInput)
    }

    /**
     * Stores the callback and sets the error label: isVerified false shows it, and true or null
     * hides it.
     */
    fun bindData(
        _callback: (String?) -> Unit,
        isVerified: Boolean? = null,
    ) {
        this.callback = _callback

        val errorMsg: TextView? = isVerified?.let {
            mainView.findViewById<TextView>(R.id.errorMessage).apply {
                if (isVerified) {
                    this.gone()
                } else {
                    this?.show()
                }
            }
        }

        // errorMsg is null only when isVerified is null, so a call without a verification result
        // also hides the label.
        if (errorMsg == null) {
            mainView.findViewById<TextView>(R.id.errorMessage).apply {
                this.gone()
            }
        }
    }

    /**
     * Focuses the first field and asks DeviceUtils to show the keyboard for it.
     */
    fun setFocus() {
        mainView.findViewById<EditText>(R.id.one).requestFocus()
        DeviceUtils(context).showKeyboard(mainView.findViewById<EditText>(R.id.one))
    }
}
