/*
 * Helpers shared by the tests and the start. They wait on the main looper, point the app at an
 * AiService for cloud calls and model downloads, and give Robolectric's network internet. They
 * also install a fresh WorkManager, find the Navigator by reflection and draw a word-list photo.
 * Several change process-wide state (the settings row, the model base URL, the WorkManager
 * delegate), so they must run before the app reads it.
 */
package com.github.jallevo.voclet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.AiService
import unnamed.Composition
import unnamed.ApiKeyStore
import unnamed.ModelCatalog
import unnamed.MutableValueState
import unnamed.Navigator
import unnamed.copy

// What the AI tests and the start set up: the cloud AI service and its settings, the network, WorkManager.

/** Lets the main looper run until [done] holds, for work off the main thread (at most 30 s). */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    // The do-while runs settle at least once even when done already holds, which is why callers
    // use await { true } to let pending work run a round.
    do settle(done) while (!done() && System.currentTimeMillis() < end)
}

/** Stores [service]'s URL and its key as the cloud AI settings. */
fun useCloud(context: Context, service: AiService) {
    ApiKeyStore(context).save(service.apiKey)
    val repository = (context as? MainActivity)?.wordRepository
    runBlocking {
        // Goes through the running app's repository when context is MainActivity; otherwise a
        // default settings row with only the URL set is saved straight to the database.
        if (repository != null) repository.updateSettings { it.copy(aiCloudBaseUrl = service.url) }
        else com.github.jallevo.voclet.data.database.VocletDatabase.Companion.getInstance(context).appSettingsDao()
            .save(com.github.jallevo.voclet.data.database.AppSettings().copy(aiCloudBaseUrl = service.url))
    }
}

/** The models are downloaded from [service]. */
fun hostModels(service: AiService) {
    // A global setting: it stays for later tests in the same process until set again.
    ModelCatalog.baseUrl = service.url + "models/"
}

/** Robolectric's network lacks internet: give it. */
fun goOnline(context: Context) {
    val manager = context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** WorkManager afresh for each test, as WorkManagerTestInitHelper sets it up (its database in memory). */
fun initWorkManager(context: Context) {
    val configuration = Configuration.Builder().build()
    // createTestWorkManager is reached by reflection; setting it as delegate makes WorkManager's
    // instance lookups return it.
    val create = Class.forName("androidx.work.impl.WorkManagerImplExtKt")
        .getMethod("createTestWorkManager", Context::class.java, Configuration::class.java, TaskExecutor::class.java)
    WorkManagerImpl.setDelegate(create.invoke(null, context.applicationContext, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)) as WorkManagerImpl)
}

/** The app's navigator, found through the composition that reads the dark-theme state. */
fun navigator(activity: MainActivity): Navigator {
    // Reads the private readers field of the dark-theme state and the slots map of its first
    // reader composition; the app must already be composed, or first() fails.
    val readers = MutableValueState::class.java.getDeclaredField("readers").apply { isAccessible = true }.get(activity.darkThemeState) as Set<*>
    val slots = Composition::class.java.getDeclaredField("slots").apply { isAccessible = true }.get(readers.first()) as Map<*, *>
    return slots.values.flatMap { it as List<*> }.first { it is Navigator } as Navigator
}

/** A photo of a printed word list: each pair on a line, the two words apart. */
fun wordListPhoto(vararg pairs: kotlin.Pair<String, String>): Bitmap {
    // Height grows 80 pixels per pair. Two pairs give 640 × 280, with baselines at y 100 and 180,
    // the first word at x 40 and the second at x 360.
    val bitmap = Bitmap.createBitmap(640, 120 + pairs.size * 80, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    val paint = Paint().apply { color = Color.BLACK; textSize = 44f; isAntiAlias = true }
    pairs.forEachIndexed { i, (word1, word2) ->
        canvas.drawText(word1, 40f, 100f + i * 80, paint)
        canvas.drawText(word2, 360f, 100f + i * 80, paint)
    }
    return bitmap
}
