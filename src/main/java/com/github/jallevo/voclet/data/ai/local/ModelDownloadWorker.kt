/*
 * Runs one local AI model download as a foreground WorkManager job. doWork resolves the model from
 * the id in the input data, registers a low-importance notification channel, promotes the worker
 * to foreground, then hands the model and a "models" folder under app files to ModelDownloader.
 * Each progress callback rebuilds the notification and calls setForeground again with the same
 * NOTIFICATION_ID, so one notification is updated in place. On failure or cancellation the model's
 * ".part" files are removed first.
 */
package com.github.jallevo.voclet.data.ai.local

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.github.jallevo.voclet.R
import java.io.File
import java.util.concurrent.CancellationException
import unnamed.AdditionalModel
import unnamed.LocalModel
import unnamed.ModelCatalog
import unnamed.ModelDownloader

internal class ModelDownloadWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        // A missing id, or one matching neither a catalog model nor AdditionalModel, fails at once
        // before any notification is shown.
        val modelId = inputData.getString(KEY_MODEL_ID) ?: return Result.failure()
        val model = (ModelCatalog.models + AdditionalModel).firstOrNull { it.id == modelId } ?: return Result.failure()
        val modelsDir = File(applicationContext.filesDir, "models")
        val channel = NotificationChannel(
            CHANNEL_ID,
            applicationContext.getString(R.string.ai_download_channel_name),
            NotificationManager.IMPORTANCE_LOW,
        )
        applicationContext.getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(channel)
        // Progress 0 keeps the bar indeterminate until the first percentage arrives.
        val notification = createDownloadNotification(0, model.displayName())
        // Foreground is set before the long download starts; on API 29 and above the data sync
        // service type is declared as well.
        setForeground(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(
                    NOTIFICATION_ID,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                )
            } else {
                ForegroundInfo(NOTIFICATION_ID, notification)
            },
        )

        return try {
            // The first lambda is an empty callback; the trailing one gets percent values, e.g. 37
            // draws a bar at 37 of 100.
            ModelDownloader.download(model, modelsDir, { }) { percent ->
                val progressNotification = createDownloadNotification(percent, model.displayName())
                setForeground(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ForegroundInfo(
                            NOTIFICATION_ID,
                            progressNotification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                        )
                    } else {
                        ForegroundInfo(NOTIFICATION_ID, progressNotification)
                    },
                )
            }
            Result.success()
        } catch (error: CancellationException) {
            // This catch must come before the generic one: coroutine cancellation is this
            // exception type, and rethrowing keeps the work cancelled instead of turning it into a
            // failure.
            deletePartialFiles(model, modelsDir)
            throw error
        } catch (error: Exception) {
            deletePartialFiles(model, modelsDir)
            // The message goes under the "error" output key, with a fixed text when the exception
            // has none.
            Result.failure(workDataOf("error" to (error.message ?: "Download failed")))
        }
    }

    /** Ongoing download notification; an indeterminate bar is shown while [progress] is not above 0. */
    fun createDownloadNotification(progress: Int, modelName: String): Notification =
        NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(applicationContext.getString(R.string.ai_download_notification_title))
            .setContentText(modelName)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .setProgress(100, progress, progress <= 0)
            .build()

    private fun deletePartialFiles(model: LocalModel, modelsDir: File) {
        // Only "<fileName>.part" leftovers are deleted; for a missing file delete returns false,
        // which is ignored.
        model.files().forEach { part -> File(modelsDir, "${part.fileName}.part").delete() }
    }

    companion object {
        /**
         * Whoever enqueues this worker must put the model id under this key.
         */
        const val KEY_MODEL_ID = "model_id"
        const val CHANNEL_ID = "ai_model_download"
        const val NOTIFICATION_ID = 4711
    }
}
