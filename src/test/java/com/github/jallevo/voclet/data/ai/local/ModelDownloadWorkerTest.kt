/*
 * Runs ModelDownloadWorker.doWork directly, with WorkerParameters built by hand rather than
 * through WorkManager, against an AiService that is passed to hostModels. The foreground updater
 * records every notification and then calls onNotification, which a test can replace to act
 * partway through a download. The tests check the worker's Result, the progress extras of the
 * recorded notifications, and the files left in filesDir/models.
 */
package com.github.jallevo.voclet.data.ai.local

import android.app.Notification
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.github.jallevo.voclet.hostModels
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AiService
import unnamed.LocalModel

@RunWith(RobolectricTestRunner::class)
class ModelDownloadWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each test gets its own service, and tearDown closes it.
     */
    private val service = AiService("test-key").also { hostModels(it) }
    private val models = File(context.filesDir, "models")
    private val notifications = mutableListOf<Notification>()
    private var onNotification: () -> Unit = {}

    @After
    fun tearDown() = service.close()

    /** The worker for [modelId], its foreground notifications recorded. */
    private fun worker(modelId: String): ModelDownloadWorker {
        val executor = Executors.newSingleThreadExecutor()
        val foreground = ForegroundUpdater { _, _, info: ForegroundInfo ->
            notifications.add(info.notification)
            onNotification()
            // The updater returns an already completed future, so setForeground never blocks the
            // worker.
            SettableFuture.create<Void>().apply { set(null) }
        }
        // Only the input data holding the model id and the foreground updater matter here; the
        // factory returns no worker, and the progress updater also completes at once.
        val parameters = WorkerParameters(
            UUID.randomUUID(), workDataOf(ModelDownloadWorker.KEY_MODEL_ID to modelId), emptyList(), WorkerParameters.RuntimeExtras(),
            1, 0, executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(context: android.content.Context, name: String, parameters: WorkerParameters) = null
            },
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } }, foreground,
        )
        return ModelDownloadWorker(context, parameters)
    }

    private fun progress(notification: Notification) =
        notification.extras.getInt(Notification.EXTRA_PROGRESS) to notification.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE)

    @Test
    fun theDownloadShowsItsProgressUpToAHundredAndStoresTheModel() {
        val result = runBlocking { worker("default").doWork() }
        assertEquals(ListenableWorker.Result.success(), result)
        // The first notification is indeterminate at 0. The rest must give more than two percent
        // values that never decrease and end at 100.
        assertEquals(0 to true, progress(notifications.first()))
        val percents = notifications.drop(1).map { progress(it).first }
        assertTrue(percents.toString(), percents.size > 2 && percents == percents.sorted() && percents.last() == 100)
        // Only the final model file remains after success, so no partial file survives.
        assertEquals(listOf(LocalModel.DEFAULT.fileName), models.list()!!.toList())
    }

    @Test
    fun aBodyCutShortFailsWithAnErrorAndLeavesNoPart() {
        // With cutModelsAfter at 100_000, the body ends before the full model arrives, and the
        // failure must carry an error string in its output.
        service.cutModelsAfter = 100_000
        val result = runBlocking { worker("default").doWork() }
        assertNotNull((result as ListenableWorker.Result.Failure).outputData.getString("error"))
        assertEquals(emptyList<String>(), models.list()?.toList().orEmpty())
    }

    @Test
    fun aCancelledDownloadLeavesNoPart() {
        lateinit var job: Job
        // Cancelling when the third notification arrives stops the job partway through, and await
        // then rethrows a CancellationException.
        onNotification = { if (notifications.size == 3) job.cancel() }
        val error = runBlocking {
            job = async { worker("default").doWork() }
            runCatching { (job as kotlinx.coroutines.Deferred<*>).await() }.exceptionOrNull()
        }
        assertTrue(error is CancellationException)
        assertEquals(emptyList<String>(), models.list()?.toList().orEmpty())
    }

    @Test
    fun anUnknownModelFails() {
        assertEquals(ListenableWorker.Result.failure(), runBlocking { worker("no-such-model").doWork() })
        // An unknown id fails with empty output, and the models directory, if it was created at
        // all, stays empty.
        assertFalse(models.exists() && models.list()!!.isNotEmpty())
    }
}
