// Stand-in for the push library: keeps what init hands it and stores the switches in shared preferences.
package app.optional.push

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import org.json.JSONObject

class Push {
    var config: PushRootConfig? = null
        private set

    fun init(config: PushRootConfig) {
        this.config = config
    }

    companion object {
        private val instance = Push()
        fun getInstance() = instance
    }
}

class PushRootConfig(val builder: Builder) {
    class Builder(val application: Application, val appInfo: AppInfo) {
        var debug = false
        var i18n = false
        var processName: String? = null
        var onPushClickListener: OnPushClickListener? = null
        var showHandler: PushShowHandler? = null
        var pushReceiveListener: PushReceiveListener? = null
        var host: String? = null
        var commonAdapter: PushCommonAdapter? = null
        var contextAdapter: PushContextAdapter? = null

        fun setDebug(value: Boolean) = apply { debug = value }
        fun setI18n(value: Boolean) = apply { i18n = value }
        fun setProcessName(value: String) = apply { processName = value }
        fun setOnPushClickListener(value: OnPushClickListener) = apply { onPushClickListener = value }
        fun setShowHandler(value: PushShowHandler) = apply { showHandler = value }
        fun setPushReceiveListener(value: PushReceiveListener) = apply { pushReceiveListener = value }
        fun setHost(value: String) = apply { host = value }
        fun setCommonAdapter(value: PushCommonAdapter) = apply { commonAdapter = value }
        fun setContextAdapter(value: PushContextAdapter) = apply { contextAdapter = value }
        fun build() = PushRootConfig(this)
    }
}

class AppInfo {
    var aid = 0
    var appName = ""
    var versionCode = 0
    var channel = ""
    var updateVersionCode = 0
    var versionName: String? = null

    fun setAid(value: Int) = apply { aid = value }
    fun setAppName(value: String) = apply { appName = value }
    fun setVersionCode(value: Int) = apply { versionCode = value }
    fun setChannel(value: String) = apply { channel = value }
    fun setUpdateVersionCode(value: Int) = apply { updateVersionCode = value }
    fun setVersionName(value: String?) = apply { versionName = value }
}

class PushSettings {
    fun setPushEnabled(context: Context, value: Boolean) = put(context, "push_enabled", value)
    fun setReceiverEnabled(context: Context, value: Boolean) = put(context, "receiver_enabled", value)
    fun setKeepAliveEnabled(context: Context, value: Boolean) = put(context, "keep_alive_enabled", value)

    private fun put(context: Context, key: String, value: Boolean) =
        context.getSharedPreferences("push_settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()

    companion object {
        fun getInstance() = PushSettings()
    }
}

class RedbadgeSetting(context: Context) {
    private val preferences = context.getSharedPreferences("redbadge_setting", Context.MODE_PRIVATE)

    fun setRedBadgeShow(value: Boolean) = preferences.edit().putBoolean("red_badge_show", value).apply()
    fun setRedConfig(value: String) = preferences.edit().putString("red_config", value).apply()

    companion object {
        fun getInstance(context: Context) = RedbadgeSetting(context)
    }
}

data class PushBody(val id: Long, val openUrl: String?, val extra: String?, val jsonData: JSONObject?)

interface OnPushClickListener {
    fun onPushClick(context: Context, type: Int, body: PushBody): JSONObject?
}

interface PushReceiveListener {
    fun onPassThroughMessage(context: Context?, type: Int, body: PushBody?): Boolean
    fun buildNotification(context: Context?, type: Int, body: PushBody?, flag: Bitmap?): Notification?
}
