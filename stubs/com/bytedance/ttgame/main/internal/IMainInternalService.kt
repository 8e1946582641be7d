// Stand-in for the game SDK's main service; the host hands its implementation in.
package com.bytedance.ttgame.main.internal

class SdkConfig(val mIsDebug: Boolean, val mAppId: Int, val mChannel: String)

interface IMainInternalService {
    val sdkConfig: SdkConfig
}
