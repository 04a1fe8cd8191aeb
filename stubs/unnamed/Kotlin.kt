// Stand-ins for Kotlin standard library internals (lazy(), LazyThreadSafetyMode, EmptyList,
// Intrinsics.areEqual, the data-class hashCode and toString helpers) under the names the recovered
// files use. Each hands on to the real stdlib.
package unnamed

/** A kotlin.Lazy. */
interface xa1 : Lazy<Any?>

class LazyValue(lazy: Lazy<Any?>) : xa1, Lazy<Any?> by lazy {
    companion object {
        @JvmStatic
        fun lazyOf(mode: LazyThreadSafetyMode, initializer: () -> Any?) = LazyValue(lazy(mode, initializer))
    }
}

object oa0 {
    @JvmStatic
    fun E(mode: LazyThreadSafetyMode, initializer: () -> Any?): xa1 = LazyValue.lazyOf(mode, initializer)
}

open class ThreadSafetyMode protected constructor() {
    companion object { @JvmField val PUBLICATION = LazyThreadSafetyMode.PUBLICATION }
}
class yd1 private constructor() : ThreadSafetyMode()

class lg0 private constructor() { companion object { @JvmField val g: List<Any?> = emptyList() } }

object ListUtils {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?) = first == second
}

object xu {
    @JvmStatic
    fun e(first: Any?, second: Any?) = first == second
}

/** The steps of a data class's hashCode: (hash + field's hash) * multiplier. */
object HashCodes {
    @JvmStatic
    fun combineString(value: String?, hash: Int, multiplier: Int) = (hash + (value?.hashCode() ?: 0)) * multiplier

    @JvmStatic
    fun combineLong(hash: Int, multiplier: Int, value: Long) = (hash + value.hashCode()) * multiplier
}

object StringBuilders {
    @JvmStatic
    fun of(label1: String, value1: Any?, label2: String, value2: Any?, label3: String): StringBuilder =
        StringBuilder(label1).append(value1).append(label2).append(value2).append(label3)
}
