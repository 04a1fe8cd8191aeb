// Stand-ins for Kotlin standard library internals (Reflection, KClass, EmptyList, EmptyMap, the lazy
// holder, ranges and their iterators, sequences, the data-class hashCode and toString helpers) under
// the names the recovered files use, and animation's SeekableTransitionState. Each hands on to the
// real stdlib.
package unnamed

import kotlin.reflect.KClass as RealKClass
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.os.Handler
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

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
open class LazyValue(lazy: Lazy<Any?>) : Lazy<Any?> by lazy {
    constructor(initializer: () -> Any?) : this(lazy(initializer))
}

class DaoLazy(initializer: () -> Any?) : LazyValue(lazy(initializer))

/** animation `SeekableTransitionState` as its `snapTo` coroutine (UpdateSelectionAction) reads it. */
abstract class SeekableTransitionState {
    abstract var selection: Any?
    abstract val selectionState: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    abstract val pendingSelection: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    abstract val scope: kotlinx.coroutines.Job
    abstract var launchedMinimal: Long
    abstract fun clearSelection()
    abstract fun updateThreshold(fraction: Float)
    abstract suspend fun runUpdate()
    abstract suspend fun awaitUpdate()
    abstract fun finishUpdate()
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

object StringBuilders {
    @JvmStatic
    fun of(label1: String, value1: Any?, label2: String, value2: Any?, label3: String): StringBuilder =
        StringBuilder(label1).append(value1).append(label2).append(value2).append(label3)
}

// kotlin.collections, kotlin.text and kotlin.ranges functions as the recovered state machines call them.

object EmptyItems {
    @JvmField val INSTANCE: List<Nothing> = EmptyList
}

object EmptyCollection {
    @JvmField val INSTANCE: Set<Nothing> = emptySet()
}

object EmptyMapHolder {
    @JvmField val INSTANCE: Map<Any?, Nothing> = EmptyMap
    @JvmField val instance: Map<Any?, Nothing> = EmptyMap
    @JvmField val EMPTY: Map<Any?, Nothing> = EmptyMap
}

/** `MapsKt.mapCapacity`, which Kotlin source can't call. */
object MapSizing {
    @JvmStatic fun capacityFor(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }
}

object CollectionHelpers {
    /** `collectionSizeOrDefault`, which Kotlin source can't call. */
    @JvmStatic fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/** An `until` range whose iterator the state machines step by hand. */
object RangeOps {
    @JvmStatic fun until(start: Int, endExclusive: Int): IntSpan = IntSpan(start, endExclusive)
}
object Ranges {
    @JvmStatic fun until(start: Int, endExclusive: Int): IntSpan = RangeOps.until(start, endExclusive)
}

/** `AbstractCollection`, `MatcherMatchResult` (its matcher) and a `MatchGroup` (value and range). */
abstract class CollectionBase : BaseCollection<Any?>()
class RegexMatch(@JvmField val matcher: Any)
class GroupMatch(@JvmField val value: String, @JvmField val range: IntSpan)

/** `asSequence()`, `map` and a sequence's iterator, and the merged selector lambda (kind 11: a match's group by index). */
class IterableSequence(source: Iterable<*>, kind: Byte) : Sequence<Any?> by source.asSequence()
class MappedSequence(source: Sequence<Any?>, transform: Function1<Any?, Any?>, kind: Byte) : Sequence<Any?> by source.map({ transform(it) })
class SequenceIterator(sequence: Sequence<Any?>) : Iterator<Any?> by sequence.iterator()
class SelectorLambda(private val target: Any?, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        if (kind.toInt() == 11) (target as RegexGroups).group(p1 as Int) else throw UnsupportedOperationException("SelectorLambda $kind")
}

/**
 * Unlike the IntRange that until gives, this span has no last, step or contains, and two spans
 * with the same bounds are not equal.
 */
open class IntSpan(@JvmField val first: Int, private val endExclusive: Int) : Iterable<Int> {
    override fun iterator(): IntIterator = IntSpanIterator(first, endExclusive)
}

/** `IntRange` as `indices` gives it. */
open class IndexRange(endExclusive: Int) : IntSpan(0, endExclusive) {
    companion object {
        /** `Collection.indices`. */
        @JvmStatic fun of(items: Collection<*>) = IndexRange(items.size)
    }
}

/**
 * `IntProgressionIterator`: `hasNext` as the state machines read it (a property, or the field `hasMore`),
 * and `nextInt`.
 */
abstract class RangeIterator : IntIterator() {
    @JvmField var hasMore = false
    val hasNextValue: Boolean get() = hasMore
    override fun hasNext() = hasMore
}

interface IntStepper {
    fun nextInt(): Int
}

/** `IntIterator` as the crop check steps it. */
interface IndexIterator : IntStepper

class IntSpanIterator(start: Int, private val endExclusive: Int) : RangeIterator(), IndexIterator {
    private var next = start

    init {
        hasMore = next < endExclusive
    }

    override fun nextInt(): Int {
        if (!hasMore) throw NoSuchElementException()
        return next++.also { hasMore = next < endExclusive }
    }
}

/** `kotlin.Pair` as a class the Java files construct too. */
data class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)

/** kotlin.random's platform Random base, which RandomSource fills with its own bits. */
abstract class BitSourceBase(unused: Int) : kotlin.random.Random()

/** `kotlin.jvm.functions.Function1`. */
interface SingleArgFunction : (Any?) -> Any?

/** `FunctionReferenceImpl`: a reference to a method of [receiver]. */
abstract class BoundFunctionReference(
    @JvmField val arity: Int, @JvmField val receiver: Any?, @JvmField val owner: Class<*>?, @JvmField val name: String?,
    @JvmField val signature: String?, @JvmField val flags: Int,
)

/** The sentinel a missing value reads as. */
class Constants private constructor() {
    companion object {
        @JvmField val NO_VALUE: Any = Any()
    }
}

/** A `Runnable` running a Kotlin function. */
class ActionRunnable(private val action: (() -> Any?)?, private val kind: Byte) : Runnable {
    override fun run() {
        action?.invoke()
    }
}

/** `KClass` as a class reference holding its Java class. */
interface ClassRef

class ClassRefImpl(private val jClass: Class<*>) : ClassRef {
    fun underlyingClass(): Class<*> = jClass
}

class UnexpectedStateException : NoWhenBranchMatchedException()

/** More steps of a data class's hashCode, (hash + field's hash) * multiplier, beside HashUtils. */
object HashCombiner {
    @JvmStatic fun addInt(value: Int, hash: Int, multiplier: Int) = (hash + value) * multiplier
    @JvmStatic fun addString(value: String?, hash: Int, multiplier: Int) = HashUtils.mixString(value, hash, multiplier)
    @JvmStatic fun addBoolean(hash: Int, multiplier: Int, value: Boolean) = HashUtils.mixBoolean(hash, multiplier, value)
    @JvmStatic fun addList(value: List<*>, hash: Int, multiplier: Int) = (hash + value.hashCode()) * multiplier
    @JvmStatic fun addFloat(value: Float, hash: Int, multiplier: Int) = (hash + value.hashCode()) * multiplier
}
