/*
 * Tests the "ads" method channel of AdmobPlugin and holds the helpers the other test classes
 * share. callAds wraps a method call in a Reply and sends it through the engine's messenger, which
 * runs the handler before returning, so the reply can be read at once. attachedEngine clears the
 * static style store before attaching a fresh plugin, because that store outlives any one engine
 * and would otherwise carry styles from test to test. The tests cover the channel's replies,
 * detaching, how SETUP_NATIVE_AD_CONFIG converts and stores a style, and which arguments it
 * rejects.
 */
package admob.plugin

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What Dart's side of a call on "ads" receives. */
class Reply : MethodChannel.Result {
    /**
     * Starts as "no reply" so a handler that never answers can be told apart from one that answers
     * null.
     */
    var value: Any? = "no reply"

    override fun success(result: Any?) {
        value = result
    }

    override fun notImplemented() {
        value = "notImplemented"
    }
}

/**
 * value is read right after send, so an answer given later, outside this call, would still read
 * "no reply".
 */
fun FlutterEngine.callAds(method: String, arguments: Any? = null): Any? =
    Reply().also { dartExecutor.send("ads", MethodCall(method, arguments), it) }.value

fun attachedEngine(): FlutterEngine {
    AdmobNativeAdFactory.getConfigs().clear()
    return FlutterEngine(RuntimeEnvironment.getApplication()).apply { plugins.add(AdmobPlugin()) }
}

@RunWith(RobolectricTestRunner::class)
class AdmobPluginTest {
    private lateinit var engine: FlutterEngine

    @Before
    fun attach() {
        engine = attachedEngine()
    }

    @Test
    fun channelJobsReplyAndStopAfterDetach() {
        assertEquals("1.0.0", engine.callAds("GET_PLATFORM_VERSION"))
        // Both a map payload and a non-map payload are expected to reply null rather than fail.
        assertNull(engine.callAds("CHECK_MEDIATION_ADAPTERS", hashMapOf("adapter" to true)))
        assertNull(engine.callAds("CHECK_MEDIATION_ADAPTERS", "not a map"))
        // A method the handler doesn't take replies notImplemented.
        assertEquals("notImplemented", engine.callAds("LOAD_BANNER"))

        // Detaching must remove both the channel handler and the factory registration.
        engine.plugins.remove(AdmobPlugin::class.java)
        assertEquals("notImplemented", engine.callAds("GET_PLATFORM_VERSION"))
        assertThrows(IllegalStateException::class.java) {
            GoogleMobileAdsPlugin.showNativeAd(engine, "AdmobNativeAdFactoryId", NativeAd(headline = "h"))
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun setupStoresConvertedConfigAndResetsOmittedFields() {
        // xhdpi gives a density of 2, so 8 dp becomes 16 px and 48 dp becomes 96 px in the
        // expected config. #445566 has no alpha, and Color.parseColor makes it opaque, 0xFF445566.
        val args = hashMapOf<String, Any>(
            "factoryId" to "styled",
            "callActionGradientOrientation" to "1",
            "colorTextHeadline" to "#FF112233",
            "colorTextBody" to "#445566",
            "floatRadiusCallAction" to 8.0,
            "floatHeightCallAction" to 48.0
        )
        assertEquals(true, engine.callAds("SETUP_NATIVE_AD_CONFIG", args))
        val builtIn = AdmobNativeAdFactory.adNativeConfigDef
        // Copying the built-in config means every key not sent is expected to hold its built-in
        // value.
        val expected = builtIn.copy(
            factoryId = "styled",
            callActionGradientOrientation = "1",
            colorTextHeadline = 0xFF112233.toInt(),
            colorTextBody = 0xFF445566.toInt(),
            floatRadiusCallAction = 16F,
            floatHeightCallAction = 96F
        )
        assertEquals(expected, AdmobNativeAdFactory.getConfigs()["styled"])

        // Sending the same id again replaces the whole stored config. The omitted headline colour
        // goes back to the built-in value, not the earlier #FF112233.
        args.remove("colorTextHeadline")
        assertEquals(true, engine.callAds("SETUP_NATIVE_AD_CONFIG", args))
        assertEquals(builtIn.colorTextHeadline, AdmobNativeAdFactory.getConfigs()["styled"]!!.colorTextHeadline)
    }

    @Test
    fun setupRejectsMissingIdAndUnconvertibleArguments() {
        // A blank id, a missing id and a colour Color.parseColor can't read each reply false
        // instead of throwing.
        assertEquals(false, engine.callAds("SETUP_NATIVE_AD_CONFIG", hashMapOf("factoryId" to " ")))
        assertEquals(false, engine.callAds("SETUP_NATIVE_AD_CONFIG", hashMapOf("colorTextBody" to "#FF000000")))
        assertEquals(
            false,
            engine.callAds("SETUP_NATIVE_AD_CONFIG", hashMapOf("factoryId" to "x", "colorTextBody" to "blue-ish"))
        )
        // None of the rejected calls stores anything, not even the one with the usable id "x".
        assertTrue(AdmobNativeAdFactory.getConfigs().isEmpty())
    }
}
