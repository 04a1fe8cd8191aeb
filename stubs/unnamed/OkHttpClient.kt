// OkHttp's client builder and client (okhttp3.OkHttpClient) under the recovered names, as ValueFactory
// tag 3 sets its timeouts as fields; the client hands on to the real OkHttp.
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** `OkHttpClient.Builder` with its three timeouts. */
class NetworkClientBuilder {
    @JvmField var connectTimeoutMillis = 10_000
    @JvmField var readTimeoutMillis = 10_000
    @JvmField var writeTimeoutMillis = 10_000
}

/** `OkHttpClient(builder)`. */
class NetworkClient(builder: NetworkClientBuilder) {
    /**
     * Carries over only the three timeouts, so every other setting keeps OkHttp's default.
     */
    @JvmField val okHttp: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(builder.connectTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(builder.readTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
        .writeTimeout(builder.writeTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
        .build()
}

/** OkHttp's `checkDuration` on a constant duration, which always passes. */
object DurationChecks {
    @JvmStatic fun check() {}
}
