// Stand-ins for Kotlin standard library internals (kotlin.jvm.internal.Intrinsics, Reflection,
// EmptyList, EmptyMap, SynchronizedLazyImpl, LazyThreadSafetyMode, the data-class hashCode and
// toString helpers) under the names the recovered files use. Each hands on to the real stdlib.
package unnamed

import kotlin.reflect.KClass as RealKClass

/** A kotlin.reflect.KClass; equal to the class it hands on to. */
class KClass<T : Any>(val real: RealKClass<T>) : RealKClass<T> by real {
    override fun equals(other: Any?) = real == (if (other is KClass<*>) other.real else other)
    override fun hashCode() = real.hashCode()
    override fun toString() = real.toString()
}

object Reflection {
    @JvmStatic
    fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> = KClass(jClass.kotlin)
}

object EmptyList : List<Nothing> by emptyList() {
    override fun equals(other: Any?) = other is List<*> && other.isEmpty()
    override fun hashCode() = 1
    override fun toString() = "[]"
}

object EmptyMap : Map<Any?, Nothing> by emptyMap() {
    override fun equals(other: Any?) = other is Map<*, *> && other.isEmpty()
    override fun hashCode() = 0
    override fun toString() = "{}"
}

/** The lazy() holder. */
interface xa1 : Lazy<Any?>

open class LazyValue(lazy: Lazy<Any?>) : xa1, Lazy<Any?> by lazy {
    constructor(initializer: () -> Any?) : this(lazy(initializer))

    companion object {
        @JvmStatic
        fun lazyOf(mode: LazyThreadSafetyMode, initializer: () -> Any?) = LazyValue(lazy(mode, initializer))
    }
}

class DaoLazy(initializer: () -> Any?) : LazyValue(lazy(initializer))

object oa0 {
    @JvmStatic
    fun E(mode: LazyThreadSafetyMode, initializer: () -> Any?): xa1 = LazyValue.lazyOf(mode, initializer)
}

open class ThreadSafetyMode protected constructor() {
    companion object { @JvmField val PUBLICATION = LazyThreadSafetyMode.PUBLICATION }
}
class yd1 private constructor() : ThreadSafetyMode()

class lg0 private constructor() { companion object { @JvmField val g: List<Any?> = EmptyList } }

object ListUtils {
    /** profileinstaller `ProfileVersion`: the profile format versions for API 31 and up, and 28 to 30. */
    @JvmField val VERSION_API_31 = byteArrayOf(48, 49, 53, 0)
    @JvmField val VERSION_API_28 = byteArrayOf(48, 49, 48, 0)

    @JvmStatic
    fun areEqual(first: Any?, second: Any?) = first == second
}

object xu {
    @JvmStatic
    fun e(first: Any?, second: Any?) = ListUtils.areEqual(first, second)
}

object CollectionUtils {
    @JvmStatic
    fun listOf(element: Any?): List<Any?> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun areEqual(first: Any?, second: Any?) = first == second

    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    @JvmStatic
    fun toIntArray(values: Collection<Int>): IntArray = values.toIntArray()
}

/** The steps of a data class's hashCode: (hash + field's hash) * multiplier. */
object HashUtils {
    @JvmStatic
    fun mixLong(hash: Int, multiplier: Int, value: Long) = (hash + value.hashCode()) * multiplier

    @JvmStatic
    fun mixBoolean(hash: Int, multiplier: Int, value: Boolean) = (hash + value.hashCode()) * multiplier

    @JvmStatic
    fun mixString(value: String?, hash: Int, multiplier: Int) = (hash + (value?.hashCode() ?: 0)) * multiplier
}

object StringBuilderUtils {
    @JvmStatic
    fun appendFields(builder: StringBuilder, label1: String, value1: Any?, label2: String, value2: Any?) {
        builder.append(label1).append(value1).append(label2).append(value2)
    }
}

/** kotlin.io's closeFinally: closes, keeping a failure of close as suppressed by the cause. */
object Closeables {
    @JvmStatic
    fun closeFinally(closeable: java.io.Closeable?, cause: Throwable?) = when {
        closeable == null -> Unit
        cause == null -> closeable.close()
        else -> try {
            closeable.close()
        } catch (closeFailure: Throwable) {
            cause.addSuppressed(closeFailure)
        }
    }
}

object HashCodes {
    @JvmStatic
    fun combineString(value: String?, hash: Int, multiplier: Int) = HashUtils.mixString(value, hash, multiplier)

    @JvmStatic
    fun combineLong(hash: Int, multiplier: Int, value: Long) = HashUtils.mixLong(hash, multiplier, value)
}

object StringBuilders {
    @JvmStatic
    fun of(label1: String, value1: Any?, label2: String, value2: Any?, label3: String): StringBuilder =
        StringBuilder(label1).append(value1).append(label2).append(value2).append(label3)
}
