/*
 * Suspends the caller until the flow's no-argument collect() returns.
 */
package unnamed

suspend fun collectTriggers(flow: FlowSource) {
    flow.collect()
}
