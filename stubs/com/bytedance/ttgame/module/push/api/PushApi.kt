// Stand-in for the game SDK's push API: the app's config and its pass-through callback.
package com.bytedance.ttgame.module.push.api

class PushConfig(
    val redBadgeShow: Boolean = false,
    val redMaxShowTime: Int = 0,
    val redStrategy: String = "",
    val appOverseaHost: String = ""
)

interface IPushCallback {
    fun onPassThroughMessage(data: String?, type: Int, extra: String?)
}
