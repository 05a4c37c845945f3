// Stand-in for the google_mobile_ads Flutter plugin (not served here): it keeps the native-ad
// factories registered per engine and, as the real plugin does once an ad has loaded, hands an ad
// to the factory registered under an id.
package io.flutter.plugins.googlemobileads

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.embedding.engine.FlutterEngine

class GoogleMobileAdsPlugin {
    interface NativeAdFactory {
        fun createNativeAd(nativeAd: NativeAd, customOptions: MutableMap<String, Any>?): NativeAdView
    }

    companion object {
        /**
         * Keyed by engine with no GoogleMobileAdsPlugin attached; Flutter's
         * registerNativeAdFactory returns false when that plugin is not on the engine.
         */
        private val factories = HashMap<FlutterEngine, HashMap<String, NativeAdFactory>>()

        /** False, and the earlier factory kept, when the id is already registered. */
        fun registerNativeAdFactory(engine: FlutterEngine, factoryId: String, factory: NativeAdFactory): Boolean =
            factories.getOrPut(engine) { HashMap() }.putIfAbsent(factoryId, factory) == null

        fun unregisterNativeAdFactory(engine: FlutterEngine, factoryId: String): NativeAdFactory? =
            factories[engine]?.remove(factoryId)

        /**
         * No such public method in google_mobile_ads, which calls the factory itself when a loaded
         * native ad is shown.
         */
        fun showNativeAd(
            engine: FlutterEngine,
            factoryId: String,
            nativeAd: NativeAd,
            customOptions: MutableMap<String, Any>? = null
        ): NativeAdView {
            val factory = factories[engine]?.get(factoryId)
                ?: throw IllegalStateException("No NativeAdFactory registered under $factoryId")
            return factory.createNativeAd(nativeAd, customOptions)
        }
    }
}
