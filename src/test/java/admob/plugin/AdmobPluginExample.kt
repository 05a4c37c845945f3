/*
 * Runs the plugin end to end and prints what a Dart app would see, with no assertions. It attaches
 * AdmobPlugin to an engine and sends a style and other calls on the "ads" channel. It then has the
 * google_mobile_ads registry hand an ad to the factory registered under "AdmobNativeAdFactoryId"
 * and prints which assets are shown and their colours. Finally it detaches and calls once more.
 */
package admob.plugin

import android.view.View
import android.widget.TextView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: plays Flutter's part (the engine attaching the plugin, the Dart app's calls on "ads")
 * and google_mobile_ads' part (handing a loaded ad to the registered factory), printing replies.
 */
@RunWith(RobolectricTestRunner::class)
class AdmobPluginExample {
    @Test
    fun run() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        engine.plugins.add(AdmobPlugin())
        // Fields left out of this map take the built-in config's values.
        val style = mapOf(
            "factoryId" to "AdmobNativeAdFactoryId",
            "colorTextHeadline" to "#FF1A237E",
            "colorCallActionFirst" to "#FF2E7D32",
            "colorCallActionText" to "#FFFFFFFF",
            "floatRadiusCallAction" to 12.0,
            "floatHeightCallAction" to 48.0
        )
        println("GET_PLATFORM_VERSION -> ${engine.callAds("GET_PLATFORM_VERSION")}")
        println("SETUP_NATIVE_AD_CONFIG -> ${engine.callAds("SETUP_NATIVE_AD_CONFIG", style)}")
        println("CHECK_MEDIATION_ADAPTERS -> ${engine.callAds("CHECK_MEDIATION_ADAPTERS", hashMapOf("a" to 1))}")
        println("SHOW_BANNER -> ${engine.callAds("SHOW_BANNER")}")

        // No icon, advertiser or price is given, so those three are expected to print as hidden.
        val ad = NativeAd(headline = "Learn Kotlin", body = "Lessons every day", callToAction = "Open", store = "Play")
        val view = GoogleMobileAdsPlugin.showNativeAd(engine, "AdmobNativeAdFactoryId", ad)
        val names = mapOf(
            R.id.ad_headline to "headline", R.id.ad_body to "body", R.id.ad_call_to_action to "call to action",
            R.id.ad_advertiser to "advertiser", R.id.ad_price to "price", R.id.ad_store to "store"
        )
        for ((id, name) in names) {
            val text = view.findViewById<TextView>(id)
            println(if (text.visibility == View.VISIBLE) "$name: ${text.text}" else "$name: hidden")
        }
        println("icon: " + if (view.findViewById<View>(R.id.ad_icon).visibility == View.GONE) "hidden" else "shown")
        // %08X prints the ARGB Int as eight hex digits even though opaque colours are negative
        // Ints, so #FF1A237E prints back as FF1A237E.
        println("headline colour: #%08X".format(view.findViewById<TextView>(R.id.ad_headline).currentTextColor))
        println("call to action colour: #%08X".format(view.findViewById<TextView>(R.id.ad_call_to_action).currentTextColor))

        engine.plugins.remove(AdmobPlugin::class.java)
        // The messenger then has no handler for "ads" and answers notImplemented, as
        // AdmobPluginTest also expects.
        println("after detach, GET_PLATFORM_VERSION -> ${engine.callAds("GET_PLATFORM_VERSION")}")
    }
}
