// Stand-ins for OkHttp and Okio internals under the recovered names: the BouncyCastle socket adapter's
// interfaces and platform, the task runner's task and OkHttp 5's fast-fallback plan results, Okio's
// ByteString and BufferedSource shapes. Each hands on to the real OkHttp 4 and Okio where one is served.
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.concurrent.Task
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import okio.ByteString.Companion.encodeUtf8

/** `SocketAdapter`, with its defaults for a socket factory. */
interface TlsSocketAdapter : SocketAdapter {
    override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null
    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory) = false
}

/** The BouncyCastle adapter's factory: a BouncyCastle socket, while its provider is there, gets the adapter. */
class AdapterFactory : DeferredSocketAdapter.Factory {
    override fun matchesSocket(sslSocket: SSLSocket) =
        BouncyCastleJsseAdapter.AVAILABLE && sslSocket is org.bouncycastle.jsse.BCSSLSocket

    override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleJsseAdapter()
}

/** `BouncyCastlePlatform`, whose class loader the adapter probes with; `Platform.Companion`. */
abstract class BcPlatform : Platform()

object TlsPlatform

object AlpnUtils {
    @JvmStatic fun protocolNames(protocols: List<Protocol>): List<String> = Platform.alpnProtocolNames(protocols)
}

/** The task runner's `Task`: `runOnce` under the recovered name. */
abstract class BackgroundTask(name: String) : Task(name, true) {
    abstract fun execute(): Long
    override fun runOnce() = execute()
}

/** OkHttp 5's connect plan, its result, and the fast-fallback finder's plans in flight and results. */
interface ScheduledTask {
    fun runTask(): TaskResult
}

class TaskResult(@JvmField val task: ScheduledTask, @JvmField val error: Throwable?, defaults: Int)

class TaskCollector {
    @JvmField val taskSet = CopyOnWriteArrayList<ScheduledTask>()
    @JvmField val results = LinkedBlockingDeque<TaskResult>()
}

/** kotlin's `copyInto` on byte arrays. */
object ArrayUtils {
    @JvmStatic fun copyInto(source: ByteArray, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
        source.copyInto(destination, destinationOffset, startIndex, endIndex)
    }
}

/** Okio's `ByteString` as the Base64 tables read it: `encodeUtf8`, and its bytes. */
open class CsvFileReader(@JvmField val bytes: ByteArray) {
    /** As PainterModifier's `ContentScale` (the same recovered name): which scale it is is not known here. */
    open fun computeScaleFactor(srcSize: Long, dstSize: Long): Long = throw UnsupportedOperationException("ContentScale")

    companion object {
        @JvmStatic fun fromText(text: String) = CsvFileReader(text.encodeUtf8().toByteArray())
    }
}

/** Okio's `ByteString.EMPTY`, read for its class to be set up. */
class ByteData private constructor() {
    companion object {
        @JvmField val DEFAULT = ByteData()
    }
}

/** Okio's `Source` and `Options`. */
interface ByteSource : okio.Source
interface ReadOptions
