/*
 * Connects Flutter to native-ad styling. On attach it opens the "ads" method channel, sets the
 * shared fallback AdConfig and registers the default native ad factory with the engine. Channel
 * calls return the SDK version, store a per-factory style built from call arguments over the
 * fallback, or answer a mediation check with null. The fallback must exist before
 * SETUP_NATIVE_AD_CONFIG runs, because that handler copies missing fields from it. Detaching
 * clears the handler and unregisters the factory under the fallback's id.
 */
package admob.plugin

import android.content.Context
import android.graphics.Color
import com.google.android.gms.ads.MobileAds
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

class AdmobPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * The application context, used to convert dimension arguments when building configs.
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ads")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext

        // Arguments follow the same positional order as the AdConfig built in
        // SETUP_NATIVE_AD_CONFIG. The leading strings are the factory id and orientation, where
        // "0" selects a top-to-bottom gradient. The last five floats are the call-to-action
        // radius, content radius, root radius, attribution radius and call-to-action height.
        AdmobNativeAdFactory.adNativeConfigDef = AdConfig(
            "AdmobNativeAdFactoryId", "0",
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#E6000000"),
            Color.parseColor("#FF000000"),
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#40FFFFFF"),
            Color.parseColor("#FF000000"),
            Color.parseColor("#CC000000"),
            Color.parseColor("#80000000"),
            Color.parseColor("#FFFFCC66"),
            Color.parseColor("#FFFFFFFF"),
            60F,
            16F,
            18F,
            16F,
            44F
        )
        // The factory is registered under its own getFactoryId, which the Dart side must name when
        // requesting native ads.
        val factory = AdmobDefaultNativeAdFactory(context)
        GoogleMobileAdsPlugin.registerNativeAdFactory(
            flutterPluginBinding.flutterEngine, factory.getFactoryId(), factory
        )
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "GET_PLATFORM_VERSION") {
            try {
                // Any failure reading the SDK version is still answered as a success, with
                // "0.0.0".
                result.success(MobileAds.getVersion().toString())
            } catch (error: Throwable) {
                result.success("0.0.0")
            }
        } else if (call.method == "SETUP_NATIVE_AD_CONFIG") {
            try {
                val factoryId = call.argument<String>("factoryId")
                // A missing or blank id is answered with false, and nothing is stored.
                if (factoryId == null || factoryId.isBlank()) {
                    result.success(false)
                    return
                }

                val callActionGradientOrientation =
                    call.argument<String>("callActionGradientOrientation")
                val colorCallActionFirst = call.argument<String>("colorCallActionFirst")
                val colorCallActionSecond = call.argument<String>("colorCallActionSecond")
                val colorCallActionText = call.argument<String>("colorCallActionText")
                val colorCallActionStroke = call.argument<String>("colorCallActionStroke")
                val colorContentViewBackground =
                    call.argument<String>("colorContentViewBackground")
                val colorRootViewBackground = call.argument<String>("colorRootViewBackground")
                val colorRootViewStroke = call.argument<String>("colorRootViewStroke")
                val colorTextHeadline = call.argument<String>("colorTextHeadline")
                val colorTextBody = call.argument<String>("colorTextBody")
                val colorAdAttributeBackground =
                    call.argument<String>("colorAdAttributeBackground")
                val colorAdAttributeText = call.argument<String>("colorAdAttributeText")
                // Numeric arguments are read as Double. A value of another type makes the cast
                // throw, and the outer catch replies false.
                val floatRadiusCallAction = call.argument<Double>("floatRadiusCallAction")
                val floatRadiusContentView = call.argument<Double>("floatRadiusContentView")
                val floatRadiusRootView = call.argument<Double>("floatRadiusRootView")
                val floatRadiusAdAttribute = call.argument<Double>("floatRadiusAdAttribute")
                val floatHeightCallAction = call.argument<Double>("floatHeightCallAction")

                // Each absent argument takes the matching field of the fallback config. The
                // orientation string is kept exactly as sent.
                val defaultConfig = AdmobNativeAdFactory.adNativeConfigDef
                val config = AdConfig(
                    factoryId,
                    callActionGradientOrientation
                        ?: defaultConfig.callActionGradientOrientation,
                    AdStyleParser.colorFromString(
                        colorCallActionFirst,
                        defaultConfig.colorCallActionFirst
                    ),
                    AdStyleParser.colorFromString(
                        colorCallActionSecond,
                        defaultConfig.colorCallActionSecond
                    ),
                    AdStyleParser.colorFromString(
                        colorCallActionText,
                        defaultConfig.colorCallActionText
                    ),
                    AdStyleParser.colorFromString(
                        colorCallActionStroke,
                        defaultConfig.colorCallActionStroke
                    ),
                    AdStyleParser.colorFromString(
                        colorContentViewBackground,
                        defaultConfig.colorContentViewBackground
                    ),
                    AdStyleParser.colorFromString(
                        colorRootViewBackground,
                        defaultConfig.colorRootViewBackground
                    ),
                    AdStyleParser.colorFromString(
                        colorRootViewStroke,
                        defaultConfig.colorRootViewStroke
                    ),
                    AdStyleParser.colorFromString(
                        colorTextHeadline,
                        defaultConfig.colorTextHeadline
                    ),
                    AdStyleParser.colorFromString(colorTextBody, defaultConfig.colorTextBody),
                    AdStyleParser.colorFromString(
                        colorAdAttributeBackground,
                        defaultConfig.colorAdAttributeBackground
                    ),
                    AdStyleParser.colorFromString(
                        colorAdAttributeText,
                        defaultConfig.colorAdAttributeText
                    ),
                    AdStyleParser.dimensionFromValue(
                        context,
                        floatRadiusCallAction?.toFloat(),
                        defaultConfig.floatRadiusCallAction
                    ),
                    AdStyleParser.dimensionFromValue(
                        context,
                        floatRadiusContentView?.toFloat(),
                        defaultConfig.floatRadiusContentView
                    ),
                    AdStyleParser.dimensionFromValue(
                        context,
                        floatRadiusRootView?.toFloat(),
                        defaultConfig.floatRadiusRootView
                    ),
                    AdStyleParser.dimensionFromValue(
                        context,
                        floatRadiusAdAttribute?.toFloat(),
                        defaultConfig.floatRadiusAdAttribute
                    ),
                    AdStyleParser.dimensionFromValue(
                        context,
                        floatHeightCallAction?.toFloat(),
                        defaultConfig.floatHeightCallAction
                    )
                )

                // Stores or replaces the style for this id. Storing under the fallback's id
                // restyles every factory without its own entry, through the factory's second
                // lookup step.
                AdmobNativeAdFactory.getConfigs()[config.factoryId] = config
                result.success(true)
            } catch (error: Throwable) {
                result.success(false)
            }
        } else if (call.method == "CHECK_MEDIATION_ADAPTERS") {
            try {
                // The reply is null either way. A non-HashMap argument makes the cast throw, and
                // the catch still replies null.
                val payloadMap = call.arguments as HashMap<*, *>

                result.success(null)
            } catch (error: Throwable) {
                result.success(null)
            }
        } else {
            // Any other method name is reported back to Dart as not implemented.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops channel calls from reaching this instance.
        channel.setMethodCallHandler(null)
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(
            binding.flutterEngine, AdmobNativeAdFactory.adNativeConfigDef.factoryId
        )
    }
}
