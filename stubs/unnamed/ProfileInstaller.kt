// Stand-in for androidx.profileinstaller's profile versions, install diagnostics and its result task, as
// TtsManager's asset role reaches them.
package unnamed

import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

/** profileinstaller `ProfileVersion`: the profile format versions for API 31 and up, and 28 to 30. */
object ProfileVersion {
    @JvmField val V015_S = byteArrayOf(48, 49, 53, 0)
    @JvmField val V010_P = byteArrayOf(48, 49, 48, 0)
}

/** profileinstaller `DiagnosticsCallback`. */
interface InstallDiagnostics {
    fun onCompressedAsset()
    fun onResultReceived(code: Int, data: Any?)
}

/** Hands an install result to the diagnostics of an asset-role TtsManager. */
class ResultTask(private val manager: TtsManager, private val code: Int, private val data: Serializable?) : Runnable {
    override fun run() = (manager.scope as InstallDiagnostics).onResultReceived(code, data)
}
