// Stand-in for the Google Mobile Ads SDK's MediaContent (an ad service, not served here): an ad's
// main image.
package com.google.android.gms.ads

import android.graphics.drawable.Drawable

/**
 * Built from a drawable here; in the SDK MediaContent is an interface.
 */
class MediaContent(val mainImage: Drawable?)
