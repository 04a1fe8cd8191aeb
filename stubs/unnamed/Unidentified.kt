// Stand-ins for library types whose library is not identified, under the recovered names: bases, holders
// and interfaces that declaration-only fragments extend or take. Called members only.
package unnamed

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A wrapper of one value. */
interface WrappedValue

open class WrapperBase(@JvmField val wrapped: WrappedValue)

/** A value, read at once (`getValue`) or polled until null (`next`). */
interface ValueSource {
    fun getValue(): Any?
    fun next(): Any? = null
}

/** What a chain node tests. */
interface NodeState

/** A pair's two values. */
interface PrimaryValue
interface SecondaryValue

/** A wrapper and what it wraps. */
interface Wrapper
interface WrappedDelegate

/** A receiver of indexed float values, and a listener forwarding to one. */
interface RangeTarget {
    fun onValue(index: Int, value: Float)

    companion object {
        @JvmStatic fun notifyValue(target: RangeTarget, index: Int, value: Float) = target.onValue(index, value)
    }
}

abstract class RangeListener(@JvmField val target: RangeTarget) : RangeTarget

/** A visitor bound to a target, dispatching payloads. */
interface VisitPayload

class VisitTarget(@JvmField val impl: Impl) {
    interface Impl {
        fun prepare()
    }
}

open class BaseVisitor() {
    constructor(target: VisitTarget) : this()

    open fun bind(target: VisitTarget) {}
    open fun dispatch(index: Int, payload: VisitPayload) {}
}

/** A type known by a name and a byte tag. */
abstract class NamedBase(@JvmField val name: String, @JvmField val tag: Byte)

/** A spec over fork metadata and its stubs. */
interface ForkMetadata
interface Stub

abstract class SpecBase(@JvmField val forkMetadata: ForkMetadata, @JvmField val stubs: Array<Stub>)

/** The key of a result pair. */
interface ResultKey

/** Something that hands out itself, and where it came from. */
interface Origin

interface SelfReference {
    fun getSelf(): Any?
}

/** A handle made from a view (a shared `(View) -> ViewHandle` constructor reference). */
class ViewHandle(@JvmField val view: android.view.View)

/** The cache of a shared holder. */
class CacheStore

/** An item whose `type` a predicate reads (unidentified library holder). */
class ItemHolder(@JvmField val type: Int)

/** Parameters of library predicates and no-op callbacks whose types nothing else reads. */
interface Operation

interface Token

interface Handle

interface ValueReceiver

interface Element

interface ExcludedType : Element

/** An image-loader-like builder: the context and the components registered on it. */
class LoaderOptions {
    @JvmField val components: MutableList<Any> = ArrayList()
}

class LoaderBuilder(@JvmField val context: Context) {
    @JvmField val options = LoaderOptions()
}

class RegistryComponent(@JvmField val components: MutableList<Any>)

class BasicComponent

class ExtraComponent

// Unidentified library names of the Compose files.
interface ScopeElement
interface ObservableSource

/** A change batch handed to listeners, marked while they are told. */
class Batch {
    @JvmField var inProgress = false
}
interface Subscriber {
    fun onChanged(batch: Batch)
}
interface Subscriber2 {
    fun onChanged(batch: Batch)
}
interface ValueOwner {
    fun getValue(): Any?
}

/**
 * An unidentified composable that a merged content lambda (ActionFunction kind 4) calls with a label, a text style
 * and content; no screen here reaches it.
 */
object LabelledContent {
    @JvmStatic
    fun renderContent(label: String, style: Any?, content: ComposableBlock, composer: Composer, changed: Int): Unit =
        throw UnsupportedOperationException("renderContent")
}
