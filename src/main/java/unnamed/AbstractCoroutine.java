/*
 * Links a job to a coroutine: the constructor attaches it under the Job in the parent context and
 * builds a context containing it. startCoroutine launches a two-argument block according to a
 * start mode. Results arrive through resumeWith, which wraps failures, calls tryComplete, then
 * calls afterComplete unless told to skip. onFinalState routes the final state to one of two empty
 * hooks that subclasses override.
 */
package unnamed;

import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ParentJob;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class AbstractCoroutine extends JobBase implements Resumable, ScopeProvider {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean flag) {
        super(flag);
        // initParent runs before context is assigned, so context is still null during that call.
        initParent((ParentJob) parentContext.get(Job.Key));
        this.context = parentContext.plus(this);
    }

    @Override
    public final String cancellationMessage() {
        return getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void handleCompletionError(CancelledError cause) {
        ExceptionHandling.handleUncaught(this.context, cause);
    }

    @Override
    public String describe() {
        return super.describe();
    }

    @Override
    public final void onFinalState(Object state) {
        if (state instanceof FailedState) {
            FailedState completedExceptionally = (FailedState) state;
            // The handled flag is read as a volatile int at a raw field offset; any nonzero value
            // counts as true.
            onCompletedExceptionally(completedExceptionally.cause, UnsafeHolder.UNSAFE.getIntVolatile(completedExceptionally, FailedState.HANDLED_OFFSET) != 0);
            return;
        }
        onCompletedValue(state);
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable throwable = ResultExceptions.exceptionOrNull(result);
        if (throwable != null) {
            result = new FailedState(throwable, false);
        }
        Object state = tryComplete(result);
        // On SKIP, afterComplete is not called for this result.
        if (state == JobSymbols.SKIP) {
            return;
        }
        afterComplete(state);
    }

    public void onCompletedExceptionally(Throwable cause, boolean handled) {
    }

    public void onCompletedValue(Object value) {
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    // Starts the block according to the given start mode.
    public final void startCoroutine(CoroutineStart start, AbstractCoroutine coroutine, Function2 block) {
        // Ordinals follow the declaration order of kotlinx CoroutineStart: 0 DEFAULT, 1 LAZY, 2
        // ATOMIC, 3 UNDISPATCHED.
        int ordinal = start.ordinal();
        Unit unit = Unit.INSTANCE;
        if (ordinal == 0) {
            try {
                TypeChecks.resumeCancellable(CoroutineIntrinsics.intercepted(CoroutineIntrinsics.create(coroutine, this, block)), unit);
                return;
            } catch (Throwable th) {
                resumeWith(new ResultFailure(th));
                // The failure completes this coroutine and is also rethrown to the caller.
                throw th;
            }
        }
        if (ordinal == 1) {
            return;
        }
        if (ordinal == 2) {
            CoroutineIntrinsics.intercepted(CoroutineIntrinsics.create(coroutine, this, block)).resumeWith(unit);
            return;
        }
        if (ordinal != 3) {
            Errors.noWhenBranchMatched();
            return;
        }
        Object invoke;
        try {
            CoroutineContext context = this.context;
            // The thread context stays installed only for the direct call; the finally block
            // restores it even when the block throws.
            Object updateThreadContext = ThreadContextKt.updateThreadContext(context, null);
            try {
                // Blocks that are not ContinuationBase go through invokeUnintercepted; the others
                // are checked to take two arguments and are invoked with coroutine and this.
                if (!(block instanceof ContinuationBase)) {
                    invoke = CoroutineIntrinsics.invokeUnintercepted(block, coroutine, this);
                } else {
                    TypeChecks.checkArity(2, block);
                    invoke = block.invoke(coroutine, this);
                }
            } finally {
                ThreadContextKt.restoreThreadContext(context, updateThreadContext);
            }
        } catch (Throwable th3) {
            // Here a throw only completes this coroutine and is not rethrown.
            resumeWith(new ResultFailure(th3));
            return;
        }
        // COROUTINE_SUSPENDED means the result comes later; any other return value completes this
        // coroutine at once.
        if (invoke != CoroutineSingletons.COROUTINE_SUSPENDED) {
            resumeWith(invoke);
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }
}
