/*
 * Supplies app fields: id and channel from the game SDK config, name and version from the package
 * manager.
 */
package app.optional.push

import android.content.Context
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

class AppInfoProvider(private val context: Context) {
    /**
     * Throws at construction unless an IMainInternalService is already registered with
     * ModuleManager.
     */
    private val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    fun getAid() = sdkConfig.mAppId

    fun getChannel() = sdkConfig.mChannel

    fun getAppName() = context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * toInt keeps the low 32 bits of longVersionCode, which hold versionCode, and drops any
     * versionCodeMajor.
     */
    fun getVersionCode() = packageInfo.longVersionCode.toInt()

    // No separate update version is kept, so it is the installed version code.
    fun getUpdateVersionCode() = getVersionCode()

    fun getVersionName(): String? = packageInfo.versionName
}
