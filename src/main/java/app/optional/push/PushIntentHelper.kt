/*
 * Builds the launcher intent for a clicked push, aimed at the app's own package, and relays
 * pass-through messages to each callback in PushSdk.instance.pushCallbacks.
 */
package app.optional.push

import android.content.Context
import android.content.Intent

object PushIntentHelper {
    /**
     * NEW_TASK is needed because the caller may start this from an application context rather than
     * an activity.
     */
    fun buildClickIntent(context: Context, id: Long, openUrl: String?, type: Int, extra: String?): Intent =
        Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("push_id", id)
            .putExtra("open_url", openUrl)
            .putExtra("push_type", type)
            .putExtra("extra", extra)

    /**
     * context is not used, and with an empty callback list the message goes nowhere.
     */
    fun handlePassThroughMessage(context: Context?, data: String?, type: Int, extra: String?) {
        PushSdk.instance.pushCallbacks.forEach { it.onPassThroughMessage(data, type, extra) }
    }
}
