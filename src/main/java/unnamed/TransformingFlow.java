/*
 * Wraps each downstream collector in a TransformingCollector that carries this flow's context,
 * broadcast flag and transform, then collects the upstream flow into it.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class TransformingFlow implements FlowSource {

    public final FlowSource upstream;
    public final FlowContext context;
    public final boolean broadcast;
    public final OneArgFunction transform;

    public TransformingFlow(FlowSource upstream, FlowContext context, boolean broadcast, OneArgFunction transform) {
        this.upstream = upstream;
        this.context = context;
        this.broadcast = broadcast;
        this.transform = transform;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        boolean broadcast = this.broadcast;
        OneArgFunction transform = this.transform;
        FlowContext context = this.context;
        TransformingCollector mapAwareCollector = new TransformingCollector(collector, context, broadcast, transform);
        Object collectResult = this.upstream.collect(mapAwareCollector, continuation);
        Object suspendedResult = CoroutineSingletons.COROUTINE_SUSPENDED;

        // COROUTINE_SUSPENDED passes through so the caller suspends. Any other result from
        // upstream becomes Unit.
        if (collectResult != suspendedResult)
            collectResult = Unit.INSTANCE;

        return collectResult;
    }

}
