/*
 * Background job that WorkManager runs as a coroutine; doWork calls createPostBody and then
 * reports success.
 */
package com.ralvilix.core.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class PostErrorLogWorker(
    context: Context,
    private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    private val errorLogApi =
        NetworkRequestFactory.createApiService(ErrorLogApi::class.java)

    override suspend fun doWork(): Result {
        createPostBody()
        // Returning success marks this work as finished, so WorkManager does not schedule a retry
        // of it.
        return Result.success()
    }

    private fun createPostBody() {


    }
}
