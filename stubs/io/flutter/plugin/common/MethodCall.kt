// Stand-in for Flutter's MethodCall (not served here): a method name and the arguments Dart sent.
package io.flutter.plugin.common

/**
 * A JSONObject payload throws here; Flutter's argument() reads keys from one.
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** Reads one argument from a map payload; no payload gives null, any other payload throws. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}
