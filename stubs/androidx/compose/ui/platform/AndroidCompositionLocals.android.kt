// Stand-in for Compose ui's AndroidCompositionLocals (androidx.compose.ui.platform): the Android
// composition locals. `a` and `b` are the shrunk names the files read; each is a local with no value
// unless one is provided.
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import unnamed.CompositionLocal

@JvmField val b = CompositionLocal { null }
@JvmField val a = CompositionLocal { null }
