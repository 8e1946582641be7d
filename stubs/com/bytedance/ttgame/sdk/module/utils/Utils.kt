// Stand-in for the game SDK's region and process helpers.
package com.bytedance.ttgame.sdk.module.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.util.Locale

object I18nUtils {
    fun isAmerica() = Locale.getDefault().country == "US"
}

object ProcessUtils {
    fun getProcessName(context: Context): String =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            .first { it.pid == Process.myPid() }.processName

    fun isInMainProcess(context: Context) = getProcessName(context) == context.packageName
}
