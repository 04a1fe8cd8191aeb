// Stand-in for CameraX's camera-core internals (androidx.camera.core.impl): a session's error listeners,
// the camera state registry's listeners and the deferrable surfaces' release, as the files call them.
package androidx.camera.core.impl

import unnamed.SurfaceGroup

/** A use case's session: its error listener hears the camera's session errors. */
class SessionConfig(private val errorListener: ErrorListener?) {
    enum class SessionError { SESSION_ERROR_SURFACE_NEEDS_RESET, SESSION_ERROR_UNKNOWN }

    fun interface ErrorListener {
        fun onError(sessionConfig: SessionConfig, sessionError: SessionError)
    }

    fun reportError(error: SessionError) {
        errorListener?.onError(this, error)
    }

    /** Gathers the sessions of several use cases; an error goes to every listener. */
    class ValidatingBuilder {
        @JvmField val listeners = ArrayList<ErrorListener>()

        companion object {
            @JvmStatic fun a(builder: ValidatingBuilder, config: SessionConfig, error: SessionError) {
                builder.listeners.forEach { it.onError(config, error) }
            }
        }
    }
}

class CameraStateRegistry {
    fun interface OnOpenAvailableListener {
        fun onOpenAvailable()
    }

    fun interface OnConfigureAvailableListener {
        fun onConfigureAvailable()
    }
}


