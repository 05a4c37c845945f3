// Stand-in for the Google Mobile Ads SDK's NativeAdView (an ad service, not served here): a
// FrameLayout that keeps the asset views registered on it and the ad bound to it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var priceView: View? = null
    var storeView: View? = null
    var starRatingView: View? = null
    var boundAd: NativeAd? = null
        private set

    /**
     * Only records the ad; the SDK's setNativeAd also starts impression and click tracking on the
     * registered views.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        boundAd = nativeAd
    }
}
