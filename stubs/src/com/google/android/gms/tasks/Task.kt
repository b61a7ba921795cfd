// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): a finished task whose listeners run on the main thread.
package com.google.android.gms.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Always complete when created, while real Play services tasks can still be pending.
 */
class Task<TResult> private constructor(private val value: TResult?, val exception: Exception?) {

    val isSuccessful: Boolean get() = exception == null

    val result: TResult?
        get() {
            if (exception != null) throw RuntimeException(exception)
            return value
        }

    fun <X : Throwable> getResult(exceptionType: Class<X>): TResult? {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception)
        return result
    }

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> = apply {
        mainThread.post { listener.onComplete(this) }
    }

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<TResult>): Task<TResult> = apply {
        // Skips the call only once the activity is destroyed; Play services drops activity-scoped
        // listeners at onStop.
        if (isSuccessful) mainThread.post { if (!activity.isDestroyed) listener.onSuccess(value as TResult) }
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<TResult> = apply {
        exception?.let { e -> mainThread.post { if (!activity.isDestroyed) listener.onFailure(e) } }
    }

    companion object {
        private val mainThread = Handler(Looper.getMainLooper())
        internal fun <T> forResult(value: T): Task<T> = Task(value, null)
        internal fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
    }
}

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
