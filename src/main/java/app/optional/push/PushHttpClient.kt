/*
 * Adapts the push library's NetworkClient calls onto a Retrofit instance built once against the
 * SDK server URL, so each GET or POST becomes a PushNetwork call run synchronously. Every method
 * first turns the caller's header map into a Header list via buildHeaders. It then creates the
 * PushNetwork proxy, executes the call on the current thread and casts the response body to
 * String.
 */
package app.optional.push

import android.util.Pair
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.push.network.PushNetwork
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import g.wrapper.baselib.ttnet.Header
import g.wrapper.baselib.ttnet.TypedByteArray
import g.wrapper.baselib.utility.NetworkClient

class PushHttpClient: NetworkClient() {
    private val retrofit: IRetrofit

    init {
        // The !! throws during construction if no IRetrofitService is registered, so this client
        // can only be created once that module is available.
        val retrofitService =
                ModuleManager.getService(IRetrofitService::class.java)!!
        retrofit = retrofitService.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
    }

    override fun get(
            url: String?,
            headers: MutableMap<String, String>?,
            requestContext: NetworkClient.RequestContext?
    ): String {
        val headersList = buildHeaders(headers)
        // execute() blocks the calling thread until the response arrives, and a null body makes
        // the cast to String throw.
        return retrofit.create<PushNetwork>(
                PushNetwork::class.java
        ).doGet(true, url, headersList).execute().body() as String
    }


    override fun post(
            url: String?,
            params: MutableList<Pair<String, String>>?,
            headers: MutableMap<String, String>?,
            requestContext: NetworkClient.RequestContext?
    ): String {
        val headersList = buildHeaders(headers)
        // Duplicate keys collapse to the last value, e.g. [(a,1),(a,2)] sends a=2; a null params
        // list gives an empty map.
        val paramsMap = mutableMapOf<String, String>().apply {
            params?.forEach {
                this[it.first] = it.second
            }
        }
        return retrofit.create<PushNetwork>(
                PushNetwork::class.java
        ).doPost(url, headersList, paramsMap).execute().body() as String
    }

    override fun post(
            url: String?,
            body: ByteArray?,
            headers: MutableMap<String, String>?,
            requestContext: NetworkClient.RequestContext?
    ): String {
        val headersList = buildHeaders(headers)
        // The raw bytes are always sent with a fixed text/plain UTF-8 content type, whatever they
        // actually contain.
        val typedBody = TypedByteArray("text/plain;charset=utf-8", body)
        return retrofit.create<PushNetwork>(
            PushNetwork::class.java
        ).doPost(
            url,
            headersList,
            typedBody
        ).execute().body() as String
    }

    private fun buildHeaders(
        headers: MutableMap<String, String>?
    ): MutableList<Header> {
        // A null header map yields an empty list, so the Retrofit calls never receive null
        // headers.
        val headersList = ArrayList<Header>()
        headers?.entries?.forEach { entry ->
            headersList.add(
                Header(
                    entry.key,
                    entry.value
                )
            )
        }
        return headersList
    }
}
