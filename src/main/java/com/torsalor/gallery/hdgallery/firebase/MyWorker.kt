/*
 * Runs as the WorkManager job enqueued for data messages; it only logs and reports success, so
 * WorkManager never retries it.
 */
package com.torsalor.gallery.hdgallery.firebase

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters):
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.d("MyWorker", "Performing long running task in scheduled job")

       return Result.success()
    }
}
