// Stand-in for Compose ui's AndroidCompositionLocals (androidx.compose.ui.platform): the Android
// composition locals that the files read, LocalConfiguration and LocalContext; each is a local with no
// value unless one is provided.
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import unnamed.CompositionLocal

/**
 * A context that is not provided gives null here; Compose's LocalContext throws an
 * IllegalStateException.
 */
@JvmField val LocalContext = CompositionLocal { null }
@JvmField val LocalConfiguration = CompositionLocal { null }
