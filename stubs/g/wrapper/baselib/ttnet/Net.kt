// Stand-in for the base library's HTTP types.
package g.wrapper.baselib.ttnet

class Header(val name: String, val value: String)

class TypedByteArray(val mimeType: String, val bytes: ByteArray?)

fun interface Call<T> {
    fun execute(): Response<T>
}

class Response<T>(private val body: T?) {
    fun body() = body
}
