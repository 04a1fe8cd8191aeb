package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ForwardingDensity(val owner: sv2, val resultContinuation: CancellableContinuationBase) : w80, Continuation<Unit> {

    var pendingContinuation: CancellableContinuationBase? = null
    var currentPhase: PointerEventPass = PointerEventPass.Main
    val delegate: sv2 = owner

    override fun resumeWith(result: Result<Unit>) {
        val unified = owner
        // owner.z.j(this) runs under owner.A before resultContinuation resumes, so it completes
        // before the caller continues.
        synchronized(unified.A) { unified.z.j(this) }
        resultContinuation.resumeWith(result)
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun I(f: Float): Long = delegate.I(f)
    override fun N(i: Int): Float = delegate.N(i)
    /**
     * Q and a0 use a() directly. For example, with a() = 2, Q(10) = 5 and a0(10) = 20.
     */
    override fun Q(f: Float): Float = f / a()
    override fun U(): Float = delegate.U()
    override fun a(): Float = delegate.a()
    override fun a0(f: Float): Float = f * a()
    override fun h0(j: Long): Int = delegate.h0(j)
    override fun o(f: Float): Long = delegate.o(f)
    override fun p(j: Long): Long = delegate.p(j)
    override fun p0(f: Float): Int = delegate.p0(f)
    override fun v(j: Long): Float = delegate.v(j)
    override fun v0(j: Long): Long = delegate.v0(j)

    override fun x0(j: Long): Float = delegate.x0(j)

    suspend fun awaitPhase(phase: PointerEventPass): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val continuation = CancellableContinuationBase(cont.intercepted(), 1)
        continuation.initCancellability()
        currentPhase = phase
        pendingContinuation = continuation
        continuation.result()
    }

    fun centerOffset(): Long {
        val containerSize = owner.v0(b80.K(owner).G.d())
        val size = owner.D
        // containerSize halves are float bits, while owner.D halves are ints. The spare space is
        // halved and floored at 0. For example, 300 against 200 gives 50, and 150 against 200
        // gives 0.
        val cx = maxOf(0f, Float.fromBits((containerSize shr 32).toInt()) - (size shr 32).toInt()) / 2f
        val cy = maxOf(0f, Float.fromBits((containerSize and 0xffffffffL).toInt()) - (size and 0xffffffffL).toInt()) / 2f
        // Both halves packed into one long: x in the high 32 bits, y in the low 32 bits
        return (cx.toRawBits().toLong() shl 32) or (cy.toRawBits().toLong() and 0xffffffffL)
    }

    fun getTextBounds(): aa3 = b80.K(owner).G

    suspend fun <T> awaitWithTimeout(timeoutMs: Long, block: suspend ForwardingDensity.() -> T): T {
        // A non-positive timeout fails the pending wait with PointerEventTimeoutCancellationException before the block starts.
        if (timeoutMs <= 0L) {
            val pending = pendingContinuation
            if (pending != null) {
                pending.resumeWith(Result.failure(PointerEventTimeoutCancellationException(timeoutMs)))
            }
        }
        val timeoutJob = owner.E0().launch(block = pv2(timeoutMs, this, null))
        try {
            return block()
        } finally {
            // The timer job is cancelled whether block returns or throws.
            timeoutJob.cancel(wq.h)
        }
    }

    suspend fun <T> awaitOrNull(timeoutMs: Long, block: suspend ForwardingDensity.() -> T): T? {
        return try {
            awaitWithTimeout(timeoutMs, block)
        } catch (e: PointerEventTimeoutCancellationException) {
            null
        }
    }
}
