// Stand-in for the game SDK's push service: its log goes to Timber.
package com.bytedance.ttgame.module.push

import timber.log.Timber

class PushService {
    fun d(tag: String, message: String) = Timber.tag(tag).d(message)

    companion object {
        val instance = PushService()
    }
}
