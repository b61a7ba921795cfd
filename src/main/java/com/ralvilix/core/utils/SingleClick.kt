/*
 * Click listener that passes a click on to singleClick only if more than one second of elapsed
 * realtime has gone by since the last click it passed on, dropping quicker repeats.
 */
package com.ralvilix.core.utils

import android.os.SystemClock
import android.view.View

private const val ONE_SECOND = 1000

abstract class SingleClick : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime > ONE_SECOND) {
            lastClickTime = SystemClock.elapsedRealtime()
            singleClick(v)
        }
    }

    abstract fun singleClick(v: View)
}
