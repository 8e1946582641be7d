package app.optional.push

import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.network.RetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.SdkConfig
import com.bytedance.ttgame.module.push.api.PushConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start: the game SDK's part, then init, then what the push library received. */
@RunWith(RobolectricTestRunner::class)
class PushExample {
    @Test
    fun start() {
        // Must come before init, because the aid and channel that init hands on come from the
        // SdkConfig registered here.
        registerHostServices()
        PushSdk.instance.init(RuntimeEnvironment.getApplication(), PushConfig())
        // Push.config stays null until init has handed a config to Push.
        val config = Push.getInstance().config!!.builder
        println("host: ${config.host}, process: ${config.processName}, debug: ${config.debug}")
        println("app: ${config.appInfo.aid} ${config.appInfo.channel} ${config.appInfo.appName}")
    }
}

/** Registers the services that the game SDK provides before it loads the push module. */
fun registerHostServices() {
    ModuleManager.registerService(IMainInternalService::class.java, object : IMainInternalService {
        // The tests expect 1128 and example_channel back as the aid and channel.
        override val sdkConfig = SdkConfig(false, 1128, "example_channel")
    })
    ModuleManager.registerService(IRetrofitService::class.java, RetrofitService())
}
