/*
 * Collector action that records each emitted value in a shared Ref. Kind 0 then throws
 * SuspendedException carrying this interceptor; any other kind returns Unit so collection
 * continues.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class ResumeInterceptor implements SuspendAction {
    public final Ref.ObjectRef session;
    public final byte kind;

    public ResumeInterceptor(Ref.ObjectRef session, byte kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return switch (this.kind) {
            case 0 -> {
                // The value is stored before the throw, so session holds it even though emit never
                // returns normally.
                session.element = value;
                throw new SuspendedException(this);
            }
            default -> {
                session.element = value;
                yield Unit.INSTANCE;
            }
        };
    }
}
