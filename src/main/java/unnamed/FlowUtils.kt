/*
 * Builds FlowImpl flows from caller arguments and measures elapsed time by running a MeasureBlock
 * inside a timed scope.
 */
package unnamed

object FlowUtils {
    val flowFactory = FlowFactory()
    val timeoutPolicy = TimeoutPolicy(1)
    val clock = Clock()

    fun createFlow(
        producer: FlowProducer,
        config: FlowConfig,
        shared: Boolean,
        cached: Boolean,
        store: MutableInteractionSource,
    ): DataFlow = FlowImpl(producer, config, shared, cached, store)

    suspend fun measureElapsed(scope: TimedScope, value: Long): Elapsed {
        val holder = ElapsedHolder()
        // MeasureBlock writes its result into holder, which is read only after perform returns.
        scope.perform(MutatePriority.Default, MeasureBlock(scope, value, holder))
        return scope.elapsed(holder.result)
    }
}
