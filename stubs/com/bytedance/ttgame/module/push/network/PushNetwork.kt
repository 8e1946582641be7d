// Stand-in for the game SDK's push request interface, served through IRetrofit.
package com.bytedance.ttgame.module.push.network

import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Header
import g.wrapper.baselib.ttnet.TypedByteArray

interface PushNetwork {
    fun doGet(addCommonParams: Boolean, url: String?, headers: List<Header>): Call<String>
    fun doPost(url: String?, headers: List<Header>, fields: Map<String, String>): Call<String>
    fun doPost(url: String?, headers: List<Header>, body: TypedByteArray): Call<String>
}
