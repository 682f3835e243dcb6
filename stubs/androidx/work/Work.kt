// Stand-in for androidx.work (WorkManager), which no registry here serves: what MissCallNotifWorker calls.
package androidx.work

import android.content.Context

class Data(private val values: Map<String, Any?>) {
    fun getInt(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    fun getString(key: String): String? = values[key] as? String
}

/**
 * Holds only input data, unlike WorkManager's, which also carries work id, tags and executors.
 */
class WorkerParameters(val inputData: Data)

abstract class ListenableWorker(context: Context, params: WorkerParameters) {
    val applicationContext: Context = context.applicationContext
    val inputData: Data = params.inputData

    abstract class Result {
        object Success : Result()

        companion object {
            fun success(): Result = Success
        }
    }
}

abstract class Worker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract fun doWork(): Result
}
