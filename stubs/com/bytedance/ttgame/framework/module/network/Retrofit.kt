// Stand-in for the game SDK's Retrofit module: each interface call is one blocking HttpURLConnection request.
package com.bytedance.ttgame.framework.module.network

import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Header
import g.wrapper.baselib.ttnet.Response
import g.wrapper.baselib.ttnet.TypedByteArray
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

interface IRetrofit {
    fun <T> create(service: Class<T>): T
}

interface IRetrofitService {
    fun createNewRetrofit(baseUrl: String): IRetrofit
}

class RetrofitService : IRetrofitService {
    override fun createNewRetrofit(baseUrl: String) = object : IRetrofit {
        override fun <T> create(service: Class<T>): T = service.cast(
            Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, _, args ->
                Call { send(URL(URL(baseUrl), args.filterIsInstance<String>().first()), args) }
            }
        )
    }

    private fun send(url: URL, args: Array<Any?>): Response<String> {
        val connection = url.openConnection() as HttpURLConnection
        args.filterIsInstance<List<*>>().first().filterIsInstance<Header>().forEach {
            connection.setRequestProperty(it.name, it.value)
        }
        val body = when (val last = args.last()) {
            is Map<*, *> -> TypedByteArray(
                "application/x-www-form-urlencoded",
                last.entries.joinToString("&") { encode(it.key) + "=" + encode(it.value) }.toByteArray()
            )
            is TypedByteArray -> last
            else -> null
        }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", body.mimeType)
            connection.outputStream.use { it.write(body.bytes ?: ByteArray(0)) }
        }
        val text = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        return Response(text.ifEmpty { null })
    }

    private fun encode(value: Any?) = URLEncoder.encode(value.toString(), "UTF-8")
}
