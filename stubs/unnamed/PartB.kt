// Stand-ins for the library names ActionDispatcher's and Defaults' kinds use: Compose ui semantics and
// composition-local readers, foundation's bring-into-view specs, an AndroidView's update hand-off, and the
// Android Cursor that the settings row is read through. Called members only.
package unnamed

import android.database.Cursor
import android.os.Handler

/** An item whose `type` a predicate reads (unidentified library holder). */
class ItemHolder(@JvmField val type: Int)

/** `SemanticsPropertyReceiver`. */
interface Environment : PropertyReceiver

/** Unit-valued semantics flags. */
class Keys private constructor() {
    companion object {
        @JvmField val PrimaryKey = PropertyKey("PrimaryKey")
        @JvmField val SecondaryKey = PropertyKey("SecondaryKey")
    }
}

/** The sentinel a missing value reads as. */
class Constants private constructor() {
    companion object {
        @JvmField val NO_VALUE: Any = Any()
    }
}

/** Parameters of library predicates and no-op callbacks whose types nothing else reads. */
interface Operation
interface Token
interface Handle
interface ValueReceiver
interface Element
interface ExcludedType : Element

/** Something holding resources until released. */
interface Releasable {
    fun release()
}

/** A database handle a callback runs work on and closes. */
interface Database {
    fun execute()
    fun close()
}

class Databases private constructor() {
    companion object {
        @JvmStatic fun execute(database: Database) = database.execute()
    }
}

/** A value that resolves to what it provides. */
interface ValueProvider {
    fun resolve(): Any?
}

/** `ProvidableCompositionLocal` as a key to read a local by. */
interface LocalKey

/** `CompositionLocalAccessorScope`. */
interface ComposeHost {
    fun currentValueOf(local: LocalKey): Any?
}

class CompositionLocalReader private constructor() {
    companion object {
        @JvmStatic fun currentValueOf(host: ComposeHost, local: LocalKey): Any? = host.currentValueOf(local)
    }
}

/** A `Runnable` running a Kotlin function. */
class ActionRunnable(private val action: (() -> Any?)?, private val kind: Byte) : Runnable {
    override fun run() {
        action?.invoke()
    }
}

/** An Android Cursor under the name the settings read uses. */
interface RowCursor : Cursor

class CursorRows(cursor: Cursor) : RowCursor, Cursor by cursor

/** `spring()`'s parameters. */
class SpringConfig(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Any?)

/**
 * `BringIntoViewSpec`: the stand-in's plain views scroll a child into view themselves, so the default and
 * the leanback (pivot) spec are the same plain behaviour.
 */
open class DefaultBehavior

class LeanbackPresets private constructor() {
    companion object {
        @JvmField val leanbackColors: Any = DefaultBehavior()
    }
}
