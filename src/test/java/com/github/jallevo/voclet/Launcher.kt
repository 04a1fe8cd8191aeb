/*
 * Shared helpers that let the Robolectric tests drive the app as a user would. launchApp starts
 * the activity the manifest's launcher entry names and runs the main looper until it is idle.
 * settle polls a condition while advancing that looper, and the view helpers walk the decor view
 * to find, choose and click views by their text. tap calls settle first, so a view that appears
 * only after a recomposition or a database emission can still be found. closeAppDatabase must run
 * after each test so that the next launch opens a fresh database.
 */
package com.github.jallevo.voclet

import android.app.Activity
import com.github.jallevo.voclet.data.database.VocletDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit

/** Starts the activity that the manifest's launcher entry names, as a phone's launcher would. */
fun launchApp(): ActivityController<out Activity> {
    val context = RuntimeEnvironment.getApplication()
    // The package manager resolves the launcher intent from the manifest; the `!!` fails the test
    // at once if there is none.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    // setup() runs create, start and resume. Idling the main looper afterwards runs work they
    // posted, such as the first composition.
    val controller = Robolectric.buildActivity(activityClass, intent).setup()
    ShadowLooper.idleMainLooper()
    return controller
}

/** Forgets the app's database between tests: Robolectric keeps statics across tests of one sandbox. */
fun closeAppDatabase() {
    VocletDatabase.INSTANCE?.close()
    // Clearing the field after closing means the next launch cannot pick up the closed instance.
    VocletDatabase.INSTANCE = null
}

/**
 * Lets the database's flows deliver and the composition catch up on the main looper, its clock going on as
 * the wall clock does, until [done] holds (at most 5 s).
 */
fun settle(done: () -> Boolean) {
    // The deadline is wall time. Each pass advances the looper 20 ms and then sleeps 20 ms, so
    // work on other threads can post its results. If done never holds, it returns silently after 5
    // s and the caller's own assertion reports the failure.
    val end = System.currentTimeMillis() + 5000
    do {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        if (done()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}

/** The views under [root], depth first. */
fun views(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

/** The visible view of [activity] that shows [text], if any. */
fun Activity.shown(text: String): TextView? =
    views(window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

/** The clickable views (or clickable ancestors) of the visible views showing [text], in order. */
fun Activity.tappable(text: String): List<View> =
    views(window.decorView).filter { it is TextView && it.isShown && it.text.toString() == text }
        .mapNotNull { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }

/** Of the views that can be tapped for [text], an open menu's item (it shows over the screen), else the first. */
fun Activity.tapTarget(text: String): View? = tappable(text).let { views ->
    views.firstOrNull { view -> generateSequence(view) { it.parent as? View }.any { it.getTag(unnamed.Menus.MENU_TAG) == true } } ?: views.firstOrNull()
}

/** Taps the view [tapTarget] gives for [text], once it shows. */
fun Activity.tap(text: String) {
    // The second lookup throws with the text named if nothing showed it within settle's 5 s.
    settle { tapTarget(text) != null }
    (tapTarget(text) ?: throw AssertionError("No view shows \"$text\"")).performClick()
}

/** Presses the system back key: down and up to the activity, as the platform sends it. */
fun pressBack(activity: Activity) {
    // The activity acts on back at the key up that follows its key down, so both are sent. Idling
    // then runs the navigation this causes.
    for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    ShadowLooper.idleMainLooper()
}
