/*
 * Runs PushSdk.init under Robolectric against the stub push library and the host services, then
 * checks the builder that Push stored, the default NetworkClient and two shared-preference files.
 * setUp resets the locale to UK and registers the host services again before each test, so the
 * oversea host and aid 1128 are the baseline. Some tests call init more than once, and each call
 * replaces the config that Push holds. The click, pass-through and HTTP tests reach their code
 * only through objects that init installed.
 */
package app.optional.push

import android.app.ActivityManager
import android.content.Intent
import android.os.Process
import android.preference.PreferenceManager
import android.util.Pair
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig
import com.sun.net.httpserver.HttpServer
import g.wrapper.baselib.utility.Logger
import g.wrapper.baselib.utility.NetworkClient
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PushSdkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Under UK, init picks PushSdk.overseaHost; initRules switches to US and then expects
        // chinaHost.
        Locale.setDefault(Locale.UK)
        registerHostServices()
    }

    /**
     * Returns the builder that PushSdk handed to Push. redBadgeShow defaults to true here, while
     * PushConfig's own default is false.
     */
    private fun init(config: PushConfig = PushConfig(redBadgeShow = true)): PushRootConfig.Builder {
        PushSdk.instance.init(app, config)
        return Push.getInstance().config!!.builder
    }

    /**
     * Reads a whole preference file as a map; a file that was never written gives an empty map.
     */
    private fun prefs(name: String) = app.getSharedPreferences(name, 0).all

    @Test
    fun initHandsSetUpToPushAndWritesSettings() {
        val config = init()
        val expected = listOf(PushSdk.overseaHost, 1128, "example_channel", app.packageName)
        assertEquals(expected, listOf(config.host, config.appInfo.aid, config.appInfo.channel, config.processName))
        // init installs PushHttpClient as NetworkClient's process-wide default, which
        // httpClientSendsRequests then uses.
        assertTrue(NetworkClient.getDefault() is PushHttpClient)
        // Robolectric's process name equals the package name, so init counts as main-process and
        // writes all three switches.
        assertEquals(mapOf("push_enabled" to true, "receiver_enabled" to true, "keep_alive_enabled" to false), prefs("push_settings"))
        assertEquals(true, prefs("redbadge_setting")["red_badge_show"])
        // With the default PushConfig, a redMaxShowTime of 0 is written as 4 and an empty
        // redStrategy as default_strategy, while query_waiting_duration is a fixed 30.
        assertEquals("""{"query_waiting_duration":30,"max_show_times":4,"strategy":"default_strategy"}""", prefs("redbadge_setting")["red_config"])
    }

    @Test
    fun initRules() {
        // A non-empty appOverseaHost replaces the built-in host, and -2 is kept as is, so the
        // 0-to-4 default does not apply to negative values.
        val config = init(PushConfig(redMaxShowTime = -2, redStrategy = "s", appOverseaHost = "https://own.example"))
        assertEquals("https://own.example", config.host)
        assertEquals("""{"query_waiting_duration":30,"max_show_times":-2,"strategy":"s"}""", prefs("redbadge_setting")["red_config"])
        Locale.setDefault(Locale.US)
        // A fresh default PushConfig under US gives chinaHost; the custom host from the earlier
        // call does not carry over.
        assertEquals(PushSdk.chinaHost, init().host)
        // Logger is a process-wide object, so it is reset first; the level of 2 must then come
        // from this init seeing the debug flag.
        Logger.setLogLevel(0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PushSdk.debugFlagKey, true).commit()
        assertTrue(init().debug)
        assertEquals(2, Logger.logLevel)
    }

    @Test
    fun initOutsideMainProcessWritesNoSettings() {
        // The shadowed ActivityManager now lists only a ":push" process with this pid, so the name
        // init reads differs from the package name.
        val process = ActivityManager.RunningAppProcessInfo("${app.packageName}:push", Process.myPid(), null)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
        assertEquals(process.processName, init().processName)
        // Outside the main process neither preference file is written; adding the two maps checks
        // both files at once.
        assertEquals(emptyMap<String, Any>(), prefs("push_settings") + prefs("redbadge_setting"))
    }

    @Test
    fun clickOpensTheApp() {
        // onPushClick returns null and starts the activity itself, and Robolectric records it as
        // the next started activity.
        assertNull(init().onPushClickListener!!.onPushClick(app, 2, PushBody(7, "open://x", "ex", null)))
        val intent = shadowOf(app).nextStartedActivity
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER))
        // push_type 2 comes from the click's type argument and push_id 7 from PushBody.id.
        assertEquals(listOf(Intent.ACTION_MAIN, app.packageName, 7L, "open://x", 2, "ex"), listOf(intent.action, intent.`package`,
            intent.getLongExtra("push_id", 0), intent.getStringExtra("open_url"), intent.getIntExtra("push_type", 0), intent.getStringExtra("extra")))
    }

    @Test
    fun passThroughMessageIsHandedOn() {
        val received = ArrayList<List<Any?>>()
        // The listener installed by init must pass messages on to this callback list.
        PushSdk.instance.pushCallbacks = listOf(object : IPushCallback {
            override fun onPassThroughMessage(data: String?, type: Int, extra: String?) {
                received.add(listOf(data, type, extra))
            }
        })
        val listener = init().pushReceiveListener!!
        // jsonData arrives as its JSON text and extra unchanged, and the listener returns true.
        assertTrue(listener.onPassThroughMessage(app, 3, PushBody(1, null, "ex", JSONObject("""{"k":1}"""))))
        // A null body still reaches the callbacks, with null data and null extra, and still
        // returns true.
        assertTrue(listener.onPassThroughMessage(app, 4, null))
        assertEquals(listOf(listOf("""{"k":1}""", 3, "ex"), listOf(null, 4, null)), received)
        // No notification is built; buildNotification gives null.
        assertNull(listener.buildNotification(app, 3, null, null))
    }

    @Test
    fun httpClientSendsRequests() {
        // Port 0 lets the OS choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val headers = exchange.requestHeaders
            // Echoes the method, the X-Test and Content-Type header lists and the body, so each
            // assert sees exactly what the client sent; /empty replies with nothing.
            val reply = if (exchange.requestURI.path == "/empty") "" else exchange.requestMethod + "|" + headers["X-Test"] +
                "|" + headers["Content-Type"] + "|" + exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        server.start()
        init()
        val client = NetworkClient.getDefault()!!
        val url = "http://127.0.0.1:${server.address.port}/"
        // Headers passed to get reach the server, and a GET carries no Content-Type and no body.
        assertEquals("GET|[1]|null|", client.get(url, mutableMapOf("X-Test" to "1"), null))
        val params = mutableListOf(Pair("a", "1"), Pair("b", "3"), Pair("a", "2"))
        // The body is a=2&b=3: the repeated key a keeps only its last value but stays in its first
        // position.
        assertEquals("POST|null|[application/x-www-form-urlencoded]|a=2&b=3", client.post(url, params, null, null))
        val json = mutableMapOf("Content-Type" to "application/json")
        // The caller's application/json header is replaced by text/plain;charset=utf-8 for a byte
        // body.
        assertEquals("POST|null|[text/plain;charset=utf-8]|hi", client.post(url, "hi".toByteArray(), json, null))
        // The stub Retrofit turns an empty reply into a null body, and get then throws
        // NullPointerException rather than returning an empty string.
        assertThrows(NullPointerException::class.java) { client.get(url + "empty", null, null) }
        server.stop(0)
    }
}
