/*
 * Declared as a Robolectric shadow of ParcelFileDescriptor, it answers detachFd() with the
 * shadow's own fd field and changes nothing else.
 */
package com.github.jallevo.voclet

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor

/** Robolectric 4.18 lacks `ParcelFileDescriptor.detachFd()`, which the model load calls: the descriptor as it is. */
@Implements(ParcelFileDescriptor::class)
class DetachFdShadow : ShadowParcelFileDescriptor() {
    @Implementation
    protected fun detachFd(): Int = fd
}
