// Stand-in for Flutter's MethodChannel (not served here): a named channel whose handler is set on
// the messenger that delivers Dart's calls.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMessageHandler(name, handler)

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Lacks Flutter's error(code, message, details), so no call here can reply with an error.
     */
    interface Result {
        fun success(result: Any?)

        fun notImplemented()
    }
}
