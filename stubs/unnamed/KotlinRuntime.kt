// Stand-in for Kotlin stdlib and kotlinx.coroutines internals under the renamed names the Compose
// files use (Unit as CoroutineSingletons2.INSTANCE, Intrinsics/CollectionsKt helpers, Ref.ObjectRef,
// MutableStateFlow, launch$default, the Job/ChildHandle chain); each hands on to the real library.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** `kotlin.Unit` under the name the files return it by (and type it as). */
class CoroutineSingletons2 private constructor() : UnitValue, UnitResult {
    override fun toString() = "kotlin.Unit"
    companion object {
        @JvmField val INSTANCE = CoroutineSingletons2()
    }
}

/** `kotlin.Unit` under two more names the files type it as. */
interface UnitValue {
    companion object {
        @JvmField val INSTANCE: UnitValue = CoroutineSingletons2.INSTANCE
    }
}

interface UnitResult {
    companion object {
        @JvmField val INSTANCE: UnitResult = CoroutineSingletons2.INSTANCE
    }
}

abstract class BaseCollection<E> : kotlin.collections.AbstractCollection<E>()
abstract class BaseMap<K, V> : kotlin.collections.AbstractMap<K, V>()

/** `Ref.ObjectRef`. */
class ObjectRef {
    @JvmField var value: Any? = null
}

class Errors private constructor() {
    companion object {
        @JvmStatic fun noWhenBranch(): Nothing = throw NoWhenBranchMatchedException()
        @JvmStatic fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
    }
}

class Checks private constructor() {
    companion object {
        /** `check(false) { message }`. */
        @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)

        /** `TypeIntrinsics.beforeCheckcastToFunctionOfArity`. */
        @JvmStatic fun checkArity(arity: Int, function: Any?) {
            val ok = when (arity) {
                1 -> function is Function1<*, *>
                2 -> function is Function2<*, *, *>
                3 -> function is Function3<*, *, *, *>
                else -> function is Function<*>
            }
            if (function != null && !ok) throw ClassCastException("${function.javaClass.name} cannot be cast to kotlin.jvm.functions.Function$arity")
        }
    }
}

class KotlinClasses private constructor() {
    class Named(private val type: Class<*>) {
        fun simpleName(): String? = type.simpleName.ifEmpty { null }
    }
    companion object {
        @JvmStatic fun of(type: Class<*>) = Named(type)
    }
}

class StringUtils private constructor() {
    companion object {
        @JvmStatic fun build(a: String, b: Int, c: String, d: Int, e: String): String = a + b + c + d + e
    }
}

/**
 * kotlinx `MutableStateFlow` under the names the files use, with the private `StateFlowImpl.updateState`
 * that they call (`setValueFrom` in the Java files).
 */
@OptIn(kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi::class)
open class MutableStateFlow private constructor(@JvmField val flow: kotlinx.coroutines.flow.MutableStateFlow<Any?>) :
    kotlinx.coroutines.flow.MutableStateFlow<Any?> by flow {
    constructor(initial: Any?) : this(kotlinx.coroutines.flow.MutableStateFlow(initial))

    /** Sets [newState] when the value is [expectedState], or always when that is null. */
    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        if (expectedState == null) {
            flow.value = newState
            return true
        }
        return flow.compareAndSet(expectedState, newState)
    }

    fun setValueFrom(expectedState: Any?, newState: Any?) = updateState(expectedState, newState)
}
open class MutableFlow(initial: Any?) : MutableStateFlow(initial)

/** `BuildersKt.launch$default`. */
class CoroutineLauncher private constructor() {
    companion object {
        /** kotlinx.serialization's EMPTY_SERIALIZER_ARRAY, which the export serializers read under this name. */
        @JvmField val EMPTY_SERIALIZERS = a7.M

        /** `withContext(element) { block }`, as Room's pool runs a block under its connection. */
        @JvmStatic fun withElement(element: kotlin.coroutines.CoroutineContext, block: SuspendFunction2, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
            CoroutineBuilders.withContext(element, block, continuation)


        @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, defaults: Int): kotlinx.coroutines.Job {
            @Suppress("UNCHECKED_CAST")
            val body = block as Function2<CoroutineScope, kotlin.coroutines.Continuation<Any?>, Any?>
            return scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT) {
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> body.invoke(this, continuation) }
            }
        }
    }
}

/** The same `launch$default` under the name DispatchFunction uses. */
class Coroutines private constructor() {
    companion object {
        @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, defaults: Int) =
            CoroutineLauncher.launch(scope, context, start, block, defaults)
    }
}

/** `sun.misc.Unsafe`, as kotlinx's atomic field updaters reach it. */
class UnsafeHolder private constructor() {
    companion object {
        @JvmField val UNSAFE: sun.misc.Unsafe =
            sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
    }
}

/** `CoroutineContext.Key`, `CoroutineContext.Element`, and a context's element lookup. */
interface CoroutineKey
interface CoroutineElement {
    fun getKey(): CoroutineKey
}
interface ElementLookup {
    fun get(key: CoroutineKey): CoroutineElement?
}

/** `SafeCollector`: the context it collects in. */
class CoroutineContextHolder(@JvmField val parent: ElementLookup)

/** kotlinx `Job`, a scope coroutine with its parent handle, and `Job.Key`. */
open class JobNode
interface ChildHandle {
    fun getParent(): JobNode?
}
open class ChildNode : JobNode() {
    @Volatile @JvmField var parentHandle: ChildHandle? = null
}
class JobRef private constructor() {
    companion object {
        /** Offset of [ChildNode.parentHandle] for volatile reads. */
        @JvmField val parentHandle: Long = UnsafeHolder.UNSAFE.objectFieldOffset(ChildNode::class.java.getDeclaredField("parentHandle"))
    }
}
class CoroutineKeys private constructor() {
    companion object {
        @JvmField val JobKey: CoroutineKey = object : CoroutineKey {}
    }
}

/** A continuation resumed once by whoever sets the static flag first. */
interface Resumable : kotlin.coroutines.Continuation<Any?> {
    fun resume(value: Any?) = resumeWith(Result.success(value))
}
abstract class PendingResume : Resumable
class SchedulerState private constructor() {
    companion object {
        @JvmField val started = java.util.concurrent.atomic.AtomicBoolean(false)
    }
}
