package app.optional.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import g.wrapper.common_business.device_register_global.DeviceRegistry

// The handlers and adapters that PushSdk hands to the push library; nothing in the module calls a
// member of them yet.
class PushShowHandler

class PushCommonAdapter

class PushContextAdapter(private val context: Context)

/**
 * Declared as DeviceRegistry.Device so it can be passed to DeviceRegistry.setDevice.
 */
class DeviceAdapter(private val context: Context) : DeviceRegistry.Device

/**
 * Every callback is empty, so registering this has no effect on activity events.
 */
class PushLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
