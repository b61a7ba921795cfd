/*
 * Observes a LiveData through a Kotlin lambda by wrapping it in an Observer that forwards each
 * value.
 */
package com.ralvilix.digital.core.util.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observe(lifecycleOwner: LifecycleOwner, observer: (T?) -> Unit) =
    observe(lifecycleOwner, Observer {
        observer(it)
    })
