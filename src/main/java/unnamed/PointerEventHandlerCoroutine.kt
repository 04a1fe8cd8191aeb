/*
 * Runs one pointer-input handler as a continuation that its owner node keeps in pointerHandlers.
 * awaitPhase parks the handler: it stores a cancellable continuation together with the pass it
 * waits for. resumeWith runs when this continuation completes; it unregisters the handler under
 * the owner's lock and then resumes resultContinuation. Density and size conversions go to the
 * owner, except toDp(Float) and toPx(Float), which compute from density(). awaitWithTimeout runs a
 * block while a TimeoutTimer runs in the owner's coroutine scope, and awaitOrNull turns the
 * timeout exception into null.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.ViewConfiguration
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class PointerEventHandlerCoroutine(val owner: SuspendingPointerInputModifierNodeImpl, val resultContinuation: CancellableContinuationBase) : PointerScopeDensity, Continuation<Unit> {

    /**
     * Set only by awaitPhase, and failed by awaitWithTimeout when the timeout is not positive. It
     * is null until the first awaitPhase and is never cleared in this class.
     */
    var pendingContinuation: CancellableContinuationBase? = null
    /**
     * The pass asked for by the latest awaitPhase; Main until the first call.
     */
    var currentPhase: PointerEventPass = PointerEventPass.Main
    /**
     * The same node as owner; the density calls below go through this name.
     */
    val delegate: SuspendingPointerInputModifierNodeImpl = owner

    override fun resumeWith(result: Result<Unit>) {
        val unified = owner
        // owner.pointerHandlers.remove(this) runs under owner.lock before resultContinuation resumes,
        // so it completes before the caller continues.
        synchronized(unified.lock) { unified.pointerHandlers.remove(this) }
        resultContinuation.resumeWith(result)
    }

    /**
     * The handler has no dispatcher or job of its own.
     */
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun I(f: Float): Long = delegate.I(f)
    override fun toDp(i: Int): Float = delegate.toDp(i)
    /**
     * toDp(Float) and toPx(Float) use density() directly. For example, with density() = 2, toDp(10f) = 5 and
     * toPx(10f) = 20.
     */
    override fun toDp(f: Float): Float = f / density()
    override fun fontScale(): Float = delegate.fontScale()
    override fun density(): Float = delegate.density()
    override fun toPx(f: Float): Float = f * density()
    override fun roundToPx(j: Long): Int = delegate.roundToPx(j)
    override fun o(f: Float): Long = delegate.o(f)
    override fun toDpSize(j: Long): Long = delegate.toDpSize(j)
    override fun roundToPx(f: Float): Int = delegate.roundToPx(f)
    override fun v(j: Long): Float = delegate.v(j)
    override fun toSize(j: Long): Long = delegate.toSize(j)

    override fun x0(j: Long): Float = delegate.x0(j)

    suspend fun awaitPhase(phase: PointerEventPass): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val continuation = CancellableContinuationBase(cont.intercepted(), 1)
        continuation.initCancellability()
        currentPhase = phase
        pendingContinuation = continuation
        // The lambda returns result(): either the suspension marker, which parks the caller until
        // pendingContinuation is resumed, or an outcome that is already there and comes back at
        // once.
        continuation.result()
    }

    fun extendedTouchPadding(): Long {
        // The minimum touch target goes through owner.toSize, which gives the packed float pair
        // that is unpacked below.
        val containerSize = owner.toSize(NodeLookup.requireLayoutNode(owner).viewConfiguration.minimumTouchTargetSize)
        val size = owner.boundsSize
        // containerSize halves are float bits, while owner.boundsSize halves are ints. The spare space is
        // halved and floored at 0. For example, 300 against 200 gives 50, and 150 against 200
        // gives 0.
        val cx = maxOf(0f, Float.fromBits((containerSize shr 32).toInt()) - (size shr 32).toInt()) / 2f
        val cy = maxOf(0f, Float.fromBits((containerSize and 0xffffffffL).toInt()) - (size and 0xffffffffL).toInt()) / 2f
        // Both halves packed into one long: x in the high 32 bits, y in the low 32 bits
        return (cx.toRawBits().toLong() shl 32) or (cy.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Looked up through the layout node on every call, not cached.
     */
    fun getViewConfiguration(): ViewConfiguration = NodeLookup.requireLayoutNode(owner).viewConfiguration

    suspend fun <T> awaitWithTimeout(timeoutMs: Long, block: suspend PointerEventHandlerCoroutine.() -> T): T {
        // A non-positive timeout fails the pending wait with PointerEventTimeoutCancellationException before the block starts.
        if (timeoutMs <= 0L) {
            val pending = pendingContinuation
            if (pending != null) {
                pending.resumeWith(Result.failure(PointerEventTimeoutCancellationException(timeoutMs)))
            }
        }
        // The timer runs in the owner's scope, not inside block, so it keeps running while block
        // suspends. It is given this handler and the timeout.
        val timeoutJob = owner.coroutineScope.launch(block = TimeoutTimer(timeoutMs, this, null))
        try {
            return block()
        } finally {
            // The timer job is cancelled whether block returns or throws.
            timeoutJob.cancel(CancelTimeoutCancellationException)
        }
    }

    suspend fun <T> awaitOrNull(timeoutMs: Long, block: suspend PointerEventHandlerCoroutine.() -> T): T? {
        return try {
            awaitWithTimeout(timeoutMs, block)
        } catch (e: PointerEventTimeoutCancellationException) {
            // Only the timeout exception becomes null; any other failure of block still
            // propagates.
            null
        }
    }
}
