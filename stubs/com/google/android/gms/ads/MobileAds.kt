// Stand-in for the Google Mobile Ads SDK's MobileAds and VersionInfo (an ad service, not served
// here): it reports this stand-in's own version.
package com.google.android.gms.ads

object MobileAds {
    /**
     * Always 1.0.0 here; the SDK returns its own installed version.
     */
    fun getVersion() = VersionInfo(1, 0, 0)
}

class VersionInfo(private val major: Int, private val minor: Int, private val micro: Int) {
    override fun toString() = "$major.$minor.$micro"
}
