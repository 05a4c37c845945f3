// Stand-in for the Flutter engine (not served here): it holds the messenger that carries Dart's
// channel calls and attaches plugins to itself with a binding, as Flutter does for a plugin's app.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(context: Context) {
    /**
     * Runs no Dart in this stub; calls come only from code that sends on this messenger directly.
     */
    val dartExecutor = BinaryMessenger()
    val plugins = Plugins(FlutterPlugin.FlutterPluginBinding(context.applicationContext, this, dartExecutor))

    class Plugins(private val binding: FlutterPlugin.FlutterPluginBinding) {
        private val attached = LinkedHashMap<Class<*>, FlutterPlugin>()

        fun add(plugin: FlutterPlugin) {
            if (attached.putIfAbsent(plugin.javaClass, plugin) == null) plugin.onAttachedToEngine(binding)
        }

        fun remove(pluginClass: Class<out FlutterPlugin>) {
            attached.remove(pluginClass)?.onDetachedFromEngine(binding)
        }
    }
}
