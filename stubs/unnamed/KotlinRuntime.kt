// Stand-in for Kotlin stdlib and kotlinx.coroutines internals under the renamed names the Compose
// files use (throw helpers, MutableStateFlow, launch$default, the Job/ChildHandle chain, Result.Failure);
// each hands on to the real library.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.completeWith

abstract class BaseCollection<E> : kotlin.collections.AbstractCollection<E>()
abstract class BaseMap<K, V> : kotlin.collections.AbstractMap<K, V>()

/** Throw helpers: the exceptions that kotlin's require, check, error, an unmatched `when`, an empty list's last() and an index overflow throw. */
class Errors private constructor() {
    companion object {
        @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
        @JvmStatic fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
        /** Throws; typed as the exception so that a Java caller may `throw` it. */
        @JvmStatic fun illegalState(message: String): IllegalStateException = throw IllegalStateException(message)
        @JvmStatic fun error(message: String): Nothing = throw IllegalStateException(message)
        @JvmStatic fun emptyCollection(): Nothing = throw NoSuchElementException()
        @JvmStatic fun invalidValue(value: Any?, message: String): Nothing = throw IllegalArgumentException(message + value)
        @JvmStatic fun illegalArgumentConcat(a: String, b: String, c: String, d: String, last: Int): Nothing =
            throw IllegalArgumentException(a + b + c + d + last.toChar())
        @JvmStatic fun noSuchElement(message: String): Nothing = throw NoSuchElementException(message)
        /** `CollectionsKt.throwIndexOverflow`, which Kotlin source can't call. */
        @JvmStatic fun indexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
    }
}

class Checks private constructor() {
    companion object {
        /** `check(false) { message }`. */
        @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)

        /** `TypeIntrinsics.beforeCheckcastToFunctionOfArity`. */
        @JvmStatic fun checkArity(arity: Int, function: Any?) {
            // For arity 0 or above 3, any Function passes this check, and for arities 1 to 3 only
            // the Function1 to Function3 interfaces pass. The stdlib's check instead compares the
            // exact arity: a FunctionBase's getArity(), or which of Function0 to Function22 the
            // object implements.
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
        /**
         * Gives Java's simple name, for example "int" or "int[]" for a primitive or array class.
         * Kotlin's KClass.simpleName maps these to Kotlin names such as "Int" or "IntArray".
         */
        fun simpleName(): String? = type.simpleName.ifEmpty { null }
    }
    companion object {
        @JvmStatic fun of(type: Class<*>) = Named(type)
    }
}

/** Strings and builders joined from parts, as R8 outlines a string template. */
class StringUtils private constructor() {
    companion object {
        @JvmStatic fun build(a: String, b: Int, c: String, d: Int, e: String): String = a + b + c + d + e
        @JvmStatic fun concat(a: String, b: String, c: String, d: String, e: String): String = a + b + c + d + e
        @JvmStatic fun startBuilder(a: String, b: String, c: String, d: String, e: String): StringBuilder = StringBuilder(a).append(b).append(c).append(d).append(e)
    }
}

/**
 * kotlinx `MutableStateFlow` under the names the files use, with the private `StateFlowImpl.updateState`
 * that they call (`setValueFrom` in the Java files).
 */
@OptIn(kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi::class)
class MutableStateFlow private constructor(@JvmField val flow: kotlinx.coroutines.flow.MutableStateFlow<Any?>) :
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

/** A launched job, held as a [JobRef]. */
class LaunchedJobRef(@JvmField val job: kotlinx.coroutines.Job) : JobRef, kotlinx.coroutines.Job by job

/** `BuildersKt.launch$default`. */
class CoroutineLauncher private constructor() {
    companion object {
        /**
         * The defaults bitmask is ignored; a null context or start falls back to
         * EmptyCoroutineContext or CoroutineStart.DEFAULT instead. The compiled launch$default
         * replaces an argument with its default only when that argument's bit is set in the mask.
         */
        @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, defaults: Int): JobRef {
            @Suppress("UNCHECKED_CAST")
            val body = block as Function2<CoroutineScope, kotlin.coroutines.Continuation<Any?>, Any?>
            return LaunchedJobRef(scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT) {
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> body.invoke(this, continuation) }
            })
        }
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
/** kotlinx `Job` as the Java files hold a launched one. */
interface JobRef : LaunchedJob {
    companion object {
        /** Offset of [ChildNode.parentHandle] for volatile reads. */
        @JvmField val parentHandle: Long = UnsafeHolder.UNSAFE.objectFieldOffset(ChildNode::class.java.getDeclaredField("parentHandle"))
    }
}
class CoroutineKeys private constructor() {
    companion object {
        /**
         * A fresh key object that no real kotlinx Job element carries. A lookup by it therefore
         * never matches a context's Job, unlike kotlinx's Job.Key.
         */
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

// kotlinx.coroutines' job internals as SuspendTaskContinuation's bodies reach them (Room's
// runBlockingUninterruptible, a serial job runner), and stdlib helpers of its file read.

/** A launched job as SuspendTaskContinuation holds it. */
interface LaunchedJob : kotlinx.coroutines.Job

/** `Job`'s state while it runs, and its state after failing. */
interface Incomplete

open class CompletedExceptionally @JvmOverloads constructor(@JvmField val cause: Throwable, handled: Boolean = false) {
    /** Whether the failure was handled (1), read as a volatile int. */
    @Volatile @JvmField var handled: Int = if (handled) 1 else 0
}

/** The same state under the name AbstractCoroutine reads it by, with the offset of its handled flag. */
class FailedState(cause: Throwable, handled: Boolean) : CompletedExceptionally(cause, handled) {
    companion object {
        @JvmField val HANDLED_OFFSET: Long = UnsafeHolder.UNSAFE.objectFieldOffset(CompletedExceptionally::class.java.getDeclaredField("handled"))
    }
}

/** kotlinx's `JobSupport`: a job completed with a block's result. */
abstract class JobSupport {
    abstract fun initParentJob(parent: kotlinx.coroutines.Job?)
    abstract fun getState(): Any?
    abstract fun completeWith(result: Result<Any?>): Boolean
    abstract suspend fun await(): Any?
}

class CompletableDeferredImpl(active: Boolean) : JobSupport() {
    /**
     * The constructor's active flag is ignored, so the deferred always starts active. A JobSupport
     * made with active false starts in the new state until it is started.
     */
    @JvmField val deferred = kotlinx.coroutines.CompletableDeferred<Any?>()

    /**
     * Empty, so this job never attaches to a parent: cancelling the parent doesn't cancel it, and
     * its failure doesn't reach the parent. JobSupport.initParentJob does attach it as a child.
     */
    override fun initParentJob(parent: kotlinx.coroutines.Job?) {}

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    override fun getState(): Any? = when {
        // Each call builds a new state object, so two reads of an unchanged job aren't the same
        // instance. JobSupport's state stays one object until the job changes. A failure's state
        // is also always made with handled false.
        deferred.isActive -> object : Incomplete {}
        deferred.getCompletionExceptionOrNull() != null -> CompletedExceptionally(deferred.getCompletionExceptionOrNull()!!)
        else -> deferred.getCompleted()
    }

    override fun completeWith(result: Result<Any?>) = deferred.completeWith(result)
    override suspend fun await(): Any? = deferred.await()
}

/** Waits for [job] (kind 11 of a merged lambda). */
class AwaitTask(private val job: JobSupport, completion: Continuation<Any?>?, private val kind: Byte) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { job.await() }).startCoroutineUninterceptedOrReturn(completion)
}

object CoroutineHelpers {
    @JvmStatic fun runBlocking(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
        kotlinx.coroutines.runBlocking(context) { suspendCoroutineUninterceptedOrReturn { block.invoke(this, it) } }

    /**
     * Hands the state back as it is. kotlinx's unboxState unwraps an IncompleteStateBox to the
     * state inside it.
     */
    @JvmStatic fun unboxState(state: Any?): Any? = state
}

object DetachedScope {
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @JvmField val INSTANCE: CoroutineScope = kotlinx.coroutines.GlobalScope
}

/** Runs one job at a time: a new one is handed the job it replaces. */
abstract class SerialJobRunner {
    @JvmField val jobRef = java.util.concurrent.atomic.AtomicReference<Any?>(null)
}

/** The serial runner's body (kind 1): the job it replaces is cancelled and awaited first. */
class ScopedTask(private val previous: kotlinx.coroutines.Job?, runner: SerialJobRunner, completion: Continuation<Any?>?, kind: Byte) :
    (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { previous?.let { it.cancel(); it.join() } }).startCoroutineUninterceptedOrReturn(completion)
}

/** A Compose snapshot reader and the function of its snapshot. */
interface StateSnapshot
/** A Compose snapshot reader; made with a state, the merged lambda `{ state.value }` (kind 3). */
open class StateReader(private val state: State?, private val kind: Byte) : Action {
    override fun run(): Any? = state?.getValue()
}
abstract class StateReaderImpl : StateReader(null, 0) {
    abstract fun snapshot(): StateSnapshot
}
interface SnapshotMapper : Function1<Any?, Any?>

/** Whether a refresh still applies. */
abstract class ActiveFlagHolder {
    @JvmField var active = false
}

/** `kotlin.Result.Failure`. */
class ResultFailure(@JvmField val exception: Throwable)

/** `Result.exceptionOrNull` of a result as a continuation is resumed with it. */
object ResultExceptions {
    @JvmStatic fun exceptionOrNull(result: Any?): Throwable? = (result as? ResultFailure)?.exception
        ?: try { ResultKt.throwOnFailure(result); null } catch (e: Throwable) { e }
}

object MapUtils {
    /** `mapOf(pairs)`, of the files' Pair. */
    @JvmStatic fun mapOf(pairs: Array<Pair>): Map<Any?, Any?> = pairs.associate { it.first to it.second }
}

object CommonStatics {
    /** A Material3 Dp constant of the menu defaults (unidentified, none here). */
    @JvmField val spacingUnit = 0f
}

/**
 * updateCompositeKeyHash does nothing here. Compose's Updater.set stores the hash and applies it
 * to the node through the setter when inserting or when the hash changed.
 */
object SharedHelpers {
    /** `Updater.set(compositeKeyHash)`: the key hash has no view to go to. */
    @JvmStatic fun updateCompositeKeyHash(hash: Int, composer: Composer, sameHash: Int, setter: SetterFunction) {}
}

/** `CharsKt.checkRadix`. */
object CommonValues {
    /** A text style of the merged content lambdas (unidentified). */
    @JvmField val defaultStyle: Any? = null

    @JvmStatic fun checkRadix(radix: Int): Int {
        if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) throw IllegalArgumentException("radix $radix is not in ${Character.MIN_RADIX}..${Character.MAX_RADIX}")
        return radix
    }
}

object CommonUtils {
    /** ui-text `resolveDefaults(style, direction)`: the stand-in's styles hold no unresolved defaults. */
    @JvmStatic fun resolveDefaults(style: TextStyleSpec, direction: DensityValue): TextStyleSpec = style

    /** androidx.core `TypefaceCompatUtil.mmap`: the file behind [uri] mapped read-only, or null. */
    @JvmStatic fun mapFile(context: android.content.Context, uri: android.net.Uri): java.nio.MappedByteBuffer? = try {
        context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
            java.io.FileInputStream(fd.fileDescriptor).channel.use { it.map(java.nio.channels.FileChannel.MapMode.READ_ONLY, 0, it.size()) }
        }
    } catch (e: java.io.IOException) {
        null
    }
}
