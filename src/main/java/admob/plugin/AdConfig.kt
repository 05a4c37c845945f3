package admob.plugin

/** Styling of a native ad: colours are ARGB ints, radii and the call-to-action height pixels. */
data class AdConfig(
    val factoryId: String,
    val callActionGradientOrientation: String,
    val colorCallActionFirst: Int,
    val colorCallActionSecond: Int,
    val colorCallActionText: Int,
    val colorCallActionStroke: Int,
    val colorContentViewBackground: Int,
    val colorRootViewBackground: Int,
    val colorRootViewStroke: Int,
    val colorTextHeadline: Int,
    val colorTextBody: Int,
    val colorAdAttributeBackground: Int,
    val colorAdAttributeText: Int,
    val floatRadiusCallAction: Float,
    val floatRadiusContentView: Float,
    val floatRadiusRootView: Float,
    val floatRadiusAdAttribute: Float,
    val floatHeightCallAction: Float
)
