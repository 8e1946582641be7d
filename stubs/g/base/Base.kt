// Stand-in for the base library's preferences and event log.
package g.base

import android.content.Context
import android.preference.PreferenceManager
import timber.log.Timber

object PreferenceUtils {
    fun getBoolean(key: String, context: Context, default: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, default)
}

fun Any.log(event: String, status: Int) = Timber.tag(event).d("status:$status")
