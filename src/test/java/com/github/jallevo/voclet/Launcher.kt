package com.github.jallevo.voclet

import android.app.Activity
import com.github.jallevo.voclet.data.database.VocletDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Starts the activity that the manifest's launcher entry names, as a phone's launcher would. */
fun launchApp(): ActivityController<out Activity> {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    val controller = Robolectric.buildActivity(activityClass, intent).setup()
    ShadowLooper.idleMainLooper()
    return controller
}

/** Forgets the app's database between tests: Robolectric keeps statics across tests of one sandbox. */
fun closeAppDatabase() {
    VocletDatabase.INSTANCE?.close()
    VocletDatabase.INSTANCE = null
}

/**
 * Lets the database's flows deliver and the composition catch up on the main looper, until [done] holds
 * (at most 5 s).
 */
fun settle(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    do {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}
