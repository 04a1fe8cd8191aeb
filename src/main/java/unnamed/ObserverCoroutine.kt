/*
 * Collects the store's channel through a CollectorAdapter that wraps collector and kind.
 */
package unnamed

suspend fun observeStore(store: MutableInteractionSource, collector: StateCollector, kind: Byte) {
    store.channel.collect(CollectorAdapter(collector, kind))
}
