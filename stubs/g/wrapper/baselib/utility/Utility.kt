// Stand-in for the base library's log level and the HTTP client that the push library uses.
package g.wrapper.baselib.utility

import android.util.Pair

object Logger {
    var logLevel = 0
        private set

    fun setLogLevel(level: Int) {
        logLevel = level
    }
}

abstract class NetworkClient {
    class RequestContext

    abstract fun get(url: String?, headers: MutableMap<String, String>?, requestContext: RequestContext?): String

    abstract fun post(url: String?, params: MutableList<Pair<String, String>>?, headers: MutableMap<String, String>?, requestContext: RequestContext?): String

    abstract fun post(url: String?, body: ByteArray?, headers: MutableMap<String, String>?, requestContext: RequestContext?): String

    companion object {
        private var client: NetworkClient? = null

        fun setDefault(client: NetworkClient) {
            this.client = client
        }

        fun getDefault() = client
    }
}
