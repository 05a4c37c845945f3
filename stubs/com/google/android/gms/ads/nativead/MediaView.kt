// Stand-in for the Google Mobile Ads SDK's MediaView (an ad service, not served here): a
// FrameLayout that shows the main image of the media content set on it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
        set(value) {
            field = value
            // Only shows the main image in a new ImageView; the SDK's MediaView also plays video
            // content.
            removeAllViews()
            addView(ImageView(context).apply { setImageDrawable(value?.mainImage) })
        }
}
