/*
 * Starts the push stack for the current process. init stores the config, installs PushHttpClient
 * as the default NetworkClient, gathers app metadata and handlers into a PushRootConfig for Push,
 * then registers the device adapter. Only the main process also registers lifecycle callbacks,
 * switches push and the receiver on, and writes the red badge settings. The nested
 * PushClickHandler and PushReceiveHandler are the listeners Push calls on a notification click or
 * a pass-through message, and both report status codes through PushService.
 */
package app.optional.push

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import g.base.PreferenceUtils
import g.base.log
import g.wrapper.baselib.utility.Logger
import g.wrapper.baselib.utility.NetworkClient
import g.wrapper.common_business.device_register_global.DeviceRegistry
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList

class PushSdk private constructor() {
    var pushCallbacks: List<IPushCallback> = ArrayList()
    /**
     * Assigned only inside init, so reading it before init has run throws.
     */
    private lateinit var device: DeviceRegistry.Device

    var pushConfig: PushConfig? = null
    fun init(context: Context, config: PushConfig) {
        Timber.tag("gsdk_push_service").d("init -> start init")

        this.pushConfig = config

        if (isDebugMode(context)) {
            Logger.setLogLevel(Log.VERBOSE)
        }

        // Set before Push.getInstance().init below, so the default client is already replaced when
        // Push starts.
        NetworkClient.setDefault(PushHttpClient())
        val appInfo = AppInfo()

        val appInfoProvider = AppInfoProvider(context)
        appInfo.setAid(appInfoProvider.getAid())
        appInfo.setAppName(appInfoProvider.getAppName())
        appInfo.setVersionCode(appInfoProvider.getVersionCode())
        appInfo.setChannel(appInfoProvider.getChannel())
        appInfo.setUpdateVersionCode(appInfoProvider.getUpdateVersionCode())
        appInfo.setVersionName(appInfoProvider.getVersionName())


        // The cast throws ClassCastException unless init is given the Application itself, not an
        // Activity or other Context.
        val pushRootConfig =
            PushRootConfig.Builder(context as Application, appInfo)
                .setDebug(isDebugMode(context))
                .setI18n(isI18n())
                .setProcessName(ProcessUtils.getProcessName(context))
                .setOnPushClickListener(PushClickHandler(context))
                .setShowHandler(PushShowHandler())
                .setPushReceiveListener(PushReceiveHandler())
                .setHost(getHost(config))
                .setCommonAdapter(PushCommonAdapter())
                .setContextAdapter(PushContextAdapter(context))
                .build()

        Push.getInstance().init(pushRootConfig)

        device = DeviceAdapter(context)
        DeviceRegistry.setDevice(device)

        // Lifecycle callbacks, the push switches and the badge config are written only from the
        // main process; other processes get just the Push and device setup.
        if (ProcessUtils.isInMainProcess(context)) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(PushLifecycleCallbacks())

            PushSettings.getInstance().setPushEnabled(context, true)
            PushSettings.getInstance().setReceiverEnabled(context, true)
            PushSettings.getInstance().setKeepAliveEnabled(context, false)
            RedbadgeSetting.getInstance(context).setRedBadgeShow(config.redBadgeShow)

            val paramJson = JSONObject()
            paramJson.put("query_waiting_duration", 30)
            // A redMaxShowTime of 0 counts as unset and falls back to 4, e.g. 0 sends
            // max_show_times=4 while 6 sends 6; an empty redStrategy likewise becomes
            // default_strategy.
            if (config.redMaxShowTime == 0) {
                paramJson.put("max_show_times", 4)
            } else {
                paramJson.put("max_show_times", config.redMaxShowTime)
            }

            if (config.redStrategy.isEmpty()) {
                paramJson.put("strategy", "default_strategy")
            } else {
                paramJson.put("strategy", config.redStrategy)
            }

            RedbadgeSetting.getInstance(context).setRedConfig(paramJson.toString())

            // Status 0 marks finished setup; the click handler logs 3 and the pass-through handler
            // logs 1 under the same event name.
            PushService.instance.log("gsdk_push_status", 0)
        }

        val processName = ProcessUtils.getProcessName(context)

        if (processName.endsWith("push")) {
        }
    }

    private object SingletonHolder {
        val INSTANCE = PushSdk()
    }

    companion object {

        val debugFlagKey = "debug_flag_open"
        val overseaHost = "https://i.push-intl.example"
        val chinaHost = "https://i.push-main.example"

        val instance: PushSdk = SingletonHolder.INSTANCE
    }

    private fun isDebugMode(context: Context): Boolean {
        val iMainService = ModuleManager.getService(IMainInternalService::class.java)!!
        // Either source is enough: a non-debug SDK config with the stored preference set still
        // enables verbose logging and Push debug mode.
        return (iMainService.sdkConfig.mIsDebug || PreferenceUtils.getBoolean(debugFlagKey, context, false))
    }

    private fun getHost(config: PushConfig): String {
        // A non-empty appOverseaHost is used as is; otherwise the America region gets chinaHost
        // and any other region overseaHost. The final branch is used only when isI18n is false.
        val host = if (isI18n()){
            if (config.appOverseaHost.isEmpty()){
                if (I18nUtils.isAmerica()){
                    chinaHost
                } else {
                    overseaHost
                }
            } else {
                config.appOverseaHost
            }
        } else {
            chinaHost
        }
        Timber.tag("gsdk_push_service").d("getHost -> current host:$host")
        return host
    }

    private fun isI18n(): Boolean {
        // the flavor check is fixed to "i18n" in this build
        return "i18n".startsWith("i18n")
    }

    /**
     * push消息点击的处理逻辑
     */
    private class PushClickHandler(private val context: Context) : OnPushClickListener {
        /**
         * Always returns null after launching the activity, so the click yields no JSON result.
         */
        override fun onPushClick(context: Context, type: Int, body: PushBody): JSONObject? {
            return startClickActivity(context, type, body)
        }

        private fun startClickActivity(context: Context, type: Int, body: PushBody): JSONObject? {
            PushService.instance.d("withPushClickListener", "pushType:$type body:$body")

            PushService.instance.log(
                    "gsdk_push_status",
                    3
            )

            // The intent is built with the context the handler was constructed with, while
            // startActivity uses the context Push passes to the callback.
            val intent = PushIntentHelper.buildClickIntent(
                    this.context,
                    body.id,
                    body.openUrl,
                    type,
                    body.extra
            )
            context.startActivity(intent)
            return null
        }
    }

    /**
     * 被动接收推送的监听
     */
    class PushReceiveHandler : PushReceiveListener {
        override fun onPassThroughMessage(context: Context?, type: Int, body: PushBody?): Boolean {
            PushService.instance.d("onReceivePassThoughMsg", "from:$type model:${body.toString()}")

            PushService.instance.log(
                    "gsdk_push_status",
                    1
            )

            // With a null body, both data and extra reach handlePassThroughMessage as null.
            val data = body?.jsonData?.toString()

            PushIntentHelper.handlePassThroughMessage(
                    context,
                    data,
                    type,
                    body?.extra
            )
            // Every message is reported as handled, including one with a null body.
            return true
        }

        override fun buildNotification(context: Context?, type: Int, body: PushBody?, flag: Bitmap?): Notification? {
            Timber.tag("gsdk_push_service").d("withPushReceiveHandler.buildNotification -> from:$type model:${body.toString()}")
            // No notification is built for any type; the body is only logged.
            return null
        }
    }

}
