// Stand-in for Compose runtime's frame clock (androidx.compose.runtime.withFrameMillis): the stand-in
// composer draws no frames, so the next "frame" is now.
package androidx.compose.runtime

suspend fun <R> withFrameMillis(onFrame: (Long) -> R): R = onFrame(System.nanoTime() / 1_000_000L)
