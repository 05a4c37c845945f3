package admob.plugin

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/**
 * For example "#445566" parses to 0xFF445566, and 8 dp on an xhdpi screen (density 2) gives 16
 * pixels.
 */
object AdStyleParser {
    /** "#AARRGGBB" or "#RRGGBB" as a colour; no value gives the default, a bad one throws. */
    fun colorFromString(value: String?, default: Int): Int =
        if (value == null) default else Color.parseColor(value)

    /** A Dart dp value in pixels for the context's screen; no value gives the default as it is. */
    fun dimensionFromValue(context: Context, value: Float?, default: Float): Float =
        if (value == null) default
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}
