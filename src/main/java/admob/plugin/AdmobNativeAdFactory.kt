/*
 * Builds the view for a Google Mobile Ads native ad from a layout a subclass supplies, styled by
 * an AdConfig drawn from one map shared across the process. Subclasses give the layout resource
 * and the factory id. createNativeAd inflates the layout and picks a config. It then paints
 * backgrounds, strokes and text colors, fills or hides each asset view, and binds the ad last. The
 * config map and the fallback config live in the companion, so every factory instance reads the
 * entries the plugin's channel handler writes.
 */
package admob.plugin

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

abstract class AdmobNativeAdFactory constructor(private val context: Context) :
    GoogleMobileAdsPlugin.NativeAdFactory {

    companion object {
        /**
         * Fallback style, used when the map has no entry for this factory's id or for the
         * fallback's own id. It is lateinit, so reading it before the plugin assigns it throws.
         */
        lateinit var adNativeConfigDef: AdConfig

        /**
         * Per-factory styles keyed by factory id, shared by all instances. A later put under the
         * same id replaces the earlier style.
         */
        private val configs: LinkedHashMap<String, AdConfig> = LinkedHashMap<String, AdConfig>()

        /**
         * Returns the live map, not a copy, so callers write into it directly. JvmStatic exposes
         * it to Java as a static method.
         */
        @JvmStatic
        fun getConfigs(): LinkedHashMap<String, AdConfig> {
            return configs
        }
    }

    /**
     * Key for this factory's style in configs, and the id the plugin registers the factory under.
     */
    abstract fun getFactoryId(): String

    /**
     * The layout root must be a NativeAdView and must contain the attribution, headline,
     * call-to-action and root container views. Those lookups are cast without null checks.
     */
    abstract fun getLayoutId(): Int

    override fun createNativeAd(
        nativeAd: NativeAd,
        map: MutableMap<String, Any>?
    ): NativeAdView {
        val nativeAdView =
            LayoutInflater.from(context).inflate(getLayoutId(), null) as NativeAdView

        val factoryId = getFactoryId()
        // Lookup order is this factory's id, then the entry under the fallback's id, then the
        // fallback itself. For example, with only a fallback-id entry stored, a factory with any
        // other id gets that entry.
        val config = configs[factoryId] ?: configs[adNativeConfigDef.factoryId] ?: adNativeConfigDef

        val mediaView: MediaView? = nativeAdView.findViewById(R.id.ad_media)
        // The media view is optional, and content is attached only when the ad has some.
        if (mediaView != null) {
            nativeAdView.mediaView = mediaView
            if (nativeAd.mediaContent != null) {
                nativeAdView.mediaView!!.mediaContent = nativeAd.mediaContent
            }
        }

        val adAttribution = nativeAdView.findViewById(R.id.ad_attribution) as TextView
        adAttribution.setTextColor(config.colorAdAttributeText)
        val adAttributionGB = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                config.colorAdAttributeBackground,
                config.colorAdAttributeBackground
            )
        )
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the label's top-left corner is rounded.
        adAttributionGB.cornerRadii =
            floatArrayOf(
                config.floatRadiusAdAttribute,
                config.floatRadiusAdAttribute,
                0F,
                0F,
                0F,
                0F,
                0F,
                0F
            )
        adAttribution.background = adAttributionGB

        // Set other ad assets.
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.ad_headline)
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.ad_body)
        val adCallToActionView = nativeAdView.findViewById(R.id.ad_call_to_action) as TextView
        nativeAdView.callToActionView = adCallToActionView
        val adIconView = nativeAdView.findViewById(R.id.ad_icon) as ImageView?
        nativeAdView.iconView = adIconView

        val adAdvertiser = nativeAdView.findViewById<TextView>(R.id.ad_advertiser)

        // "1" draws the gradient left to right; any other value, such as the fallback's "0", draws
        // it top to bottom.
        val adCallToActionGB = GradientDrawable(
            if ("1" == config.callActionGradientOrientation) {
                GradientDrawable.Orientation.LEFT_RIGHT
            } else {
                GradientDrawable.Orientation.TOP_BOTTOM
            },
            intArrayOf(
                config.colorCallActionFirst,
                config.colorCallActionSecond
            )
        )
        adCallToActionGB.cornerRadius = config.floatRadiusCallAction
        // The stroke is one dp rounded to whole pixels: density 2.0 gives (2.0 + 0.5).toInt() = 2,
        // and density 3.0 gives 3.
        adCallToActionGB.setStroke(
            (1.0f * context.resources.displayMetrics.density +
                    0.5f).toInt(), config.colorCallActionStroke
        )
        adCallToActionView.background = adCallToActionGB

        val adCallToActionLayoutParams = adCallToActionView.getLayoutParams()
        // Height is applied as pixels and truncated, so 44.9 becomes 44.
        adCallToActionLayoutParams.height = config.floatHeightCallAction.toInt()
        adCallToActionView.setLayoutParams(adCallToActionLayoutParams)

        // Contents Container
        val adContentsContainerGB = GradientDrawable()
        adContentsContainerGB.cornerRadius = config.floatRadiusContentView
        adContentsContainerGB.setColor(config.colorContentViewBackground)
        val adContentsContainer =
            nativeAdView.findViewById(R.id.ad_contents_container) as View?
        adContentsContainer?.background = adContentsContainerGB

        // Root View Container
        val adRootViewContainerGB = GradientDrawable()
        adRootViewContainerGB.cornerRadius = config.floatRadiusRootView
        adRootViewContainerGB.setColor(config.colorRootViewBackground)
        // The root stroke is 1.5 dp, rounded the same way: density 2.0 gives 3.5, so 3, and
        // density 3.0 gives 5.
        adRootViewContainerGB.setStroke(
            (1.5f * context.resources.displayMetrics.density + 0.5f).toInt(),
            config.colorRootViewStroke
        )
        val adRootViewContainer =
            nativeAdView.findViewById(R.id.ad_root_view_container) as View
        adRootViewContainer.background = adRootViewContainerGB

        val nativeAdViewHeadlineView =
            nativeAdView.headlineView as TextView
        nativeAdViewHeadlineView.text = nativeAd.headline
        nativeAdViewHeadlineView.setTextColor(config.colorTextHeadline)

        // The body view is optional. It is hidden when the ad has no body, and otherwise set
        // visible explicitly.
        if (nativeAdView.bodyView != null) {
            if (nativeAd.body == null) {
                nativeAdView.bodyView!!.visibility = View.GONE
            } else {
                val adBody = nativeAdView.bodyView as TextView
                adBody.visibility = View.VISIBLE
                adBody.text = nativeAd.body
                adBody.setTextColor(config.colorTextBody)
            }
        }
        // When the ad has call-to-action text, this view must be a Button, since it is cast here.
        if (nativeAd.callToAction == null) {
            nativeAdView.callToActionView!!.visibility = View.GONE
        } else {
            nativeAdView.callToActionView!!.visibility = View.VISIBLE
            val adCallToActionButton = nativeAdView.callToActionView as Button
            adCallToActionButton.text = nativeAd.callToAction
            adCallToActionButton.setTextColor(config.colorCallActionText)
        }
        if (nativeAd.icon == null) {
            adIconView?.visibility = View.GONE
        } else {
            if (adIconView != null) {
                adIconView.setImageDrawable(nativeAd.icon!!.drawable)
                adIconView.visibility = View.VISIBLE
            }
        }
        // This method never looks up a star rating view, so these branches act only on one the
        // NativeAdView already holds.
        if (nativeAd.starRating == null) {
            nativeAdView.starRatingView?.visibility = View.GONE
        } else {
            if (nativeAdView.starRatingView != null) {
                val adStarRatingView = nativeAdView.starRatingView as RatingBar?
                if (adStarRatingView != null) {
                    adStarRatingView.rating =
                        nativeAd.starRating!!.toFloat()
                }
                nativeAdView.starRatingView!!.visibility = View.VISIBLE
            }
        }
        // The advertiser view is registered only when its text is non-empty; a null or empty
        // string hides it.
        if (adAdvertiser != null) {
            if (TextUtils.isEmpty(nativeAd.advertiser)) {
                adAdvertiser.visibility = View.GONE
            } else {
                adAdvertiser.text = nativeAd.advertiser
                adAdvertiser.visibility = View.VISIBLE
                nativeAdView.advertiserView = adAdvertiser
            }
        }
        val adPrice: TextView? = nativeAdView.findViewById(R.id.ad_price)
        // Price and store are filled only when both the view and the value exist. A missing value
        // hides the view, and a present one leaves the layout's visibility unchanged.
        if (adPrice != null && nativeAd.price != null) {
            nativeAdView.priceView = adPrice
            adPrice.text = nativeAd.price
        } else if (adPrice != null) {
            adPrice.visibility = View.GONE
        }
        val adStore: TextView? = nativeAdView.findViewById(R.id.ad_store)
        if (adStore != null && nativeAd.store != null) {
            nativeAdView.storeView = adStore
            adStore.text = nativeAd.store
        } else if (adStore != null) {
            adStore.visibility = View.GONE
        }
        // Binding comes last, so every asset view assigned above is registered with the ad before
        // the view is returned.
        nativeAdView.setNativeAd(nativeAd)
        return nativeAdView
    }
}
