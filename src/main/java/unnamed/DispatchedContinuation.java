/*
 * Wraps a continuation with a coroutine dispatcher. resumeWith either hands the result to the
 * dispatcher, queues this task on the current thread's event loop, or resumes the wrapped
 * continuation in place inside its thread context and then drains queued unconfined events. The
 * dispatched paths park the state in result, and takeState hands it out once, resetting the field
 * to UNDEFINED.
 */
package unnamed;

import kotlinx.coroutines.internal.ThreadContextKt;
import java.lang.reflect.Field;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchedContinuation extends DispatchedTaskBase implements CoroutineStackFrame, Continuation {
        public static final long reusableOffset;

        private volatile Object _reusableCancellableContinuation$volatile;
        public final CoroutineDispatcher dispatcher;
        public final ContinuationImpl continuation;
        public Object result;
        public final Object countOrElement;

        static {
                try {
                        Field field = DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile");
                        // Finds the memory offset of the volatile field for Unsafe access; any
                        // failure aborts class initialization through rethrow.
                        reusableOffset = UnsafeHolder.UNSAFE.objectFieldOffset(field);
                }
                catch(Throwable throwable) {
                        throw rethrow(throwable);
                }
        }

        public DispatchedContinuation(CoroutineDispatcher dispatcher, ContinuationImpl continuation) {
                super(-1);
                this.dispatcher = dispatcher;
                this.continuation = continuation;
                this.result = UndefinedMarker.UNDEFINED;
                // Thread context elements are captured once from the wrapped continuation's
                // context and installed on every in-place resume.
                this.countOrElement = ThreadContextKt.threadContextElements(continuation.getContext());
        }

        @Override
        public final CoroutineStackFrame getCallerFrame() {
                return this.continuation;
        }

        @Override
        public final void resumeWith(Object value) {
                Throwable exception = ResultExceptions.exceptionOrNull(value);
                // A failed result is wrapped in CompletedExceptionally so the dispatched task
                // receives it as a state object.
                Object state = exception == null ? value : new CompletedExceptionally(exception, false);
                CoroutineContext context = this.continuation.getContext();
                if(this.dispatcher.isDispatchNeeded(context)) {
                        // State and resume mode must be set before dispatch, since the dispatched
                        // task reads them through takeState.
                        this.result = state;
                        this.resumeMode = 0;
                        this.dispatcher.dispatch(this.continuation.getContext(), this);
                        return;
                }
                EventLoop eventLoop = EventLoops.currentOrNewEventLoop();
                // A use count of at least 0x100000000 (2^32) queues this task on the loop instead
                // of running it on this thread.
                if(eventLoop.useCount >= 0x100000000L) {
                        this.result = state;
                        this.resumeMode = 0;
                        eventLoop.dispatchUnconfined(this);
                        return;
                }
                // Each increment here is matched by exactly one decrement, on the normal path or
                // before a fatal rethrow.
                eventLoop.incrementUseCount(true);
                try {
                        CoroutineContext resumeContext = this.continuation.getContext();
                        Object oldValue = ThreadContextKt.updateThreadContext(resumeContext, this.countOrElement);
                        try {
                                // The in-place path resumes with the raw value, not the wrapped
                                // state.
                                this.continuation.resumeWith(value);
                        }
                        finally {
                                // Restored in finally so the thread's context is put back even
                                // when the resume throws.
                                ThreadContextKt.restoreThreadContext(resumeContext, oldValue);
                        }
                        // Runs queued unconfined tasks until the loop reports none left.
                        while(eventLoop.processUnconfinedEvent()) {
                        }
                }
                catch(Throwable error) {
                        try {
                                super.handleException(error);
                        }
                        catch(Throwable fatal) {
                                eventLoop.decrementUseCount(true);
                                throw fatal;
                        }
                }
                eventLoop.decrementUseCount(true);
        }

        @Override
        public final Continuation getDelegate() {
                return this;
        }

        @Override
        public final Object takeState() {
                Object state = this.result;
                this.result = UndefinedMarker.UNDEFINED;
                return state;
        }

        @Override
        public final CoroutineContext getContext() {
                return this.continuation.getContext();
        }

        @Override
        public final String toString() {
                return "DispatchedContinuation[" + this.dispatcher + ", " + DebugStrings.toDebugString(this.continuation) + ']';
        }

        // Throws any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
