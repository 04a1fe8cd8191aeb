// Stand-in for Compose ui's AndroidCompositionLocals (androidx.compose.ui.platform): the Android
// composition locals. `b` is the shrunk name one file reads; which local it was cannot be told, so it
// is a local with no value unless one is provided.
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import unnamed.CompositionLocal

@JvmField val b = CompositionLocal { null }
