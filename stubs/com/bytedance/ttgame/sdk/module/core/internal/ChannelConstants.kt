// Stand-in for the game SDK's constants.
package com.bytedance.ttgame.sdk.module.core.internal

object ChannelConstants {
    const val BSDK_SERVER_URL = "https://sdk.example/"
}
