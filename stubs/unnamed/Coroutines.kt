// Stand-ins for kotlin.coroutines and kotlinx.coroutines names that the recovered Kotlin files use without
// imports: aliases of the real types, and the suspension marker of kotlin.coroutines.intrinsics.
package unnamed

typealias Continuation<T> = kotlin.coroutines.Continuation<T>

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

object CoroutineSingletons {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
