/*
 * Drives the plugin's native-ad factory through the google_mobile_ads factory registry and checks
 * the views it builds. Each test starts from attachedEngine(), which empties the stored styles and
 * attaches a fresh plugin. A style therefore reaches the factory only after a
 * SETUP_NATIVE_AD_CONFIG call on the "ads" channel stores it. The tests cover asset text, colours,
 * the call-to-action gradient and height, hiding and unregistering of absent assets, a layout
 * without an icon view, and the order in which a style is looked up.
 */
package admob.plugin

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Space
import android.widget.TextView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdmobNativeAdFactoryTest {
    private lateinit var engine: FlutterEngine

    @Before
    fun attach() {
        engine = attachedEngine()
    }

    /**
     * showNativeAd throws IllegalStateException unless a factory is registered for this engine
     * under the id. This helper therefore works only while the plugin attached in attach() keeps
     * one registered; the detach test in AdmobPluginTest shows the registration goes away.
     */
    private fun show(ad: NativeAd) = GoogleMobileAdsPlugin.showNativeAd(engine, "AdmobNativeAdFactoryId", ad)

    private fun NativeAdView.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun fullAdShowsStyledAssetsAndRegistersViews() {
        // The factory id here is the one show() uses, so this style is the one the shown view
        // should carry; keys left out take their built-in values.
        val style = hashMapOf(
            "factoryId" to "AdmobNativeAdFactoryId",
            "callActionGradientOrientation" to "1",
            "colorCallActionFirst" to "#FF0000FF",
            "colorCallActionSecond" to "#FF00FF00",
            "colorCallActionText" to "#FFFFFF00",
            "colorTextHeadline" to "#FFFF0000",
            "floatHeightCallAction" to 44.9
        )
        // true is the reply for a stored style; AdmobPluginTest shows false for a rejected one.
        assertEquals(true, engine.callAds("SETUP_NATIVE_AD_CONFIG", style))
        val ad = NativeAd(
            "Headline", "Body", "Install", NativeAd.Image(ColorDrawable(0xFF00FF00.toInt())),
            "Advertiser", "Free", "Play", 4.5, MediaContent(ColorDrawable(0xFF0000FF.toInt()))
        )
        val view = show(ad)

        assertEquals("Headline", view.text(R.id.ad_headline).text)
        assertEquals(0xFFFF0000.toInt(), view.text(R.id.ad_headline).currentTextColor)
        assertEquals("Body", view.text(R.id.ad_body).text)
        assertEquals("Advertiser", view.text(R.id.ad_advertiser).text)
        assertEquals("Free", view.text(R.id.ad_price).text)
        assertEquals("Play", view.text(R.id.ad_store).text)
        val callToAction = view.text(R.id.ad_call_to_action)
        assertEquals("Install", callToAction.text)
        assertEquals(0xFFFFFF00.toInt(), callToAction.currentTextColor)
        val gradient = callToAction.background as GradientDrawable
        // Orientation "1" is expected to give LEFT_RIGHT, with colorCallActionFirst as colors[0]
        // on the left.
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.orientation)
        assertArrayEquals(intArrayOf(0xFF0000FF.toInt(), 0xFF00FF00.toInt()), gradient.colors)
        // The expected 44 holds only at a density of 1, where 44.9 dp is 44.9 px and the fraction
        // is dropped rather than rounded up to 45.
        assertEquals(44, callToAction.layoutParams.height)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ad_icon).visibility)

        // The order of this list matches the expected ids below, so each registered view is
        // checked against its own asset id; a view left unregistered shows up as null in the
        // mapped list.
        val registered = listOf(view.headlineView, view.bodyView, view.callToActionView, view.iconView,
            view.advertiserView, view.priceView, view.storeView, view.mediaView)
        assertEquals(
            listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action, R.id.ad_icon, R.id.ad_advertiser,
                R.id.ad_price, R.id.ad_store, R.id.ad_media),
            registered.map { it?.id }
        )
        // assertSame: the media view must hold the ad's own MediaContent object, not an equal one.
        assertSame(ad.mediaContent, view.mediaView!!.mediaContent)
        // The ad must also be bound through setNativeAd, which NativeAdView records in boundAd.
        assertSame(ad, view.boundAd)
    }

    @Test
    fun missingAssetsAreHiddenAndLeftUnregistered() {
        // Every asset but the headline is null, and no style is set, so the built-in style
        // applies.
        val view = show(NativeAd(headline = "Only a headline"))

        for (id in listOf(R.id.ad_body, R.id.ad_call_to_action, R.id.ad_icon, R.id.ad_advertiser,
            R.id.ad_price, R.id.ad_store)) {
            assertEquals(View.GONE, view.findViewById<View>(id).visibility)
        }
        // Only these three are checked as unregistered; the test leaves open whether the hidden
        // body, call-to-action and icon views stay registered.
        assertNull(view.advertiserView)
        assertNull(view.priceView)
        assertNull(view.storeView)
    }

    @Test
    fun layoutWithoutIconViewTakesAdWithoutIcon() {
        val app = RuntimeEnvironment.getApplication()
        // Inflates the layout with its ImageView, the icon, left out.
        val inflater = LayoutInflater.from(app).cloneInContext(app)
        // cloneInContext gives a separate inflater. A Factory2 can be set only once on an
        // inflater, and the application's own inflater must stay as it is.
        inflater.factory2 = object : LayoutInflater.Factory2 {
            // Space(context) is built without attrs, so it carries no android:id and nothing in
            // the tree answers R.id.ad_icon. Returning null for any other tag leaves its creation
            // to the inflater.
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                if (name == "ImageView") Space(context) else null

            override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
        }
        // LayoutInflater.from(context) asks the context for LAYOUT_INFLATER_SERVICE, so inflation
        // that goes through this context uses the patched inflater.
        val noIconContext = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                if (name == LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)
        }
        // The factory is built and called directly, not through showNativeAd, so no registration
        // is needed.
        val view = AdmobDefaultNativeAdFactory(noIconContext).createNativeAd(NativeAd(headline = "No icon"), null)

        // A missing icon view must leave iconView unset rather than make createNativeAd fail.
        assertNull(view.iconView)
        assertEquals("No icon", view.text(R.id.ad_headline).text)
    }

    @Test
    fun configComesFromOwnIdThenDefaultIdThenBuiltIn() {
        // It has its own id "other" and the same layout. It is never registered, and
        // createNativeAd is called on it directly.
        val other = object : AdmobNativeAdFactory(RuntimeEnvironment.getApplication()) {
            override fun getFactoryId() = "other"

            override fun getLayoutId() = R.layout.admob_native_ad
        }
        fun headlineColor() =
            other.createNativeAd(NativeAd(headline = "h"), null).text(R.id.ad_headline).currentTextColor

        // attachedEngine() emptied the store, so neither id has a style yet and the built-in
        // config is expected.
        assertEquals(AdmobNativeAdFactory.adNativeConfigDef.colorTextHeadline, headlineColor())
        engine.callAds("SETUP_NATIVE_AD_CONFIG", hashMapOf("factoryId" to "AdmobNativeAdFactoryId", "colorTextHeadline" to "#FF000001"))
        // A style stored under the plugin's default id is expected to be used by a factory whose
        // own id has none.
        assertEquals(0xFF000001.toInt(), headlineColor())
        engine.callAds("SETUP_NATIVE_AD_CONFIG", hashMapOf("factoryId" to "other", "colorTextHeadline" to "#FF000002"))
        // Once "other" has a style of its own, that style wins over the default id's.
        assertEquals(0xFF000002.toInt(), headlineColor())
    }
}
