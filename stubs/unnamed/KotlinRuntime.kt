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

/** `kotlin.Unit` under the name the files return it by. */
class CoroutineSingletons2 private constructor() {
    companion object {
        @JvmField val INSTANCE: Unit = Unit
    }
}

abstract class BaseCollection<E> : kotlin.collections.AbstractCollection<E>()
abstract class BaseMap<K, V> : kotlin.collections.AbstractMap<K, V>()

/** `Ref.ObjectRef`. */
class ObjectRef {
    @JvmField var value: Any? = null
}

class CollectionUtils private constructor() {
    companion object {
        @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b
        @JvmStatic fun listOf(element: Any?): List<Any?> = java.util.Collections.singletonList(element)
        @JvmStatic fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
        @JvmStatic fun toIntArray(values: Collection<Int>): IntArray = values.toIntArray()
    }
}

class Errors private constructor() {
    companion object {
        @JvmStatic fun noWhenBranch(): Nothing = throw NoWhenBranchMatchedException()
    }
}

class Checks private constructor() {
    companion object {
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

/** kotlinx `MutableStateFlow` under the names the files use. */
open class MutableStateFlow(initial: Any?) {
    @JvmField val flow = kotlinx.coroutines.flow.MutableStateFlow(initial)
    fun getValue(): Any? = flow.value
    fun compareAndSet(expected: Any?, value: Any?): Boolean = flow.compareAndSet(expected, value)
    /** `setValue` as a (continuation, value) call. */
    fun setValueFrom(unused: Any?, value: Any?) {
        flow.value = value
    }
}
open class MutableFlow(initial: Any?) : MutableStateFlow(initial)

/** `BuildersKt.launch$default`. */
class CoroutineLauncher private constructor() {
    companion object {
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
