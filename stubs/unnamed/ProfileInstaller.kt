// Stand-in for androidx.profileinstaller's install diagnostics and its result task, as TtsManager's asset
// role reaches them.
package unnamed

import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

/** profileinstaller `DiagnosticsCallback`. */
interface InstallDiagnostics {
    fun onCompressedAsset()
    fun onResultReceived(code: Int, data: Any?)
}

/** Hands an install result to the diagnostics of an asset-role TtsManager. */
class ResultTask(private val manager: TtsManager, private val code: Int, private val data: Serializable?) : Runnable {
    override fun run() = (manager.scope as InstallDiagnostics).onResultReceived(code, data)
}
