package admob.plugin

import android.content.Context

/** The plugin's own factory, registered under the built-in config's id. */
class AdmobDefaultNativeAdFactory(context: Context) : AdmobNativeAdFactory(context) {
    /**
     * Configs set for this id also style factories lacking their own.
     */
    override fun getFactoryId(): String = adNativeConfigDef.factoryId

    override fun getLayoutId(): Int = R.layout.admob_native_ad
}
