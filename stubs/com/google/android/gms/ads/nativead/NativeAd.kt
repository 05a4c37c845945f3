// Stand-in for the Google Mobile Ads SDK's NativeAd (an ad service, not served here): it holds the
// assets that whoever makes it gives it; no ad server loads it.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.MediaContent

/**
 * Any caller can build one with chosen assets; the SDK's NativeAd is abstract and comes from an
 * AdLoader.
 */
class NativeAd(
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val icon: Image? = null,
    val advertiser: String? = null,
    val price: String? = null,
    val store: String? = null,
    val starRating: Double? = null,
    val mediaContent: MediaContent? = null
) {
    class Image(val drawable: Drawable?)
}
