// Stand-in for Flutter's binary messenger (not served here): it keeps a handler per channel name
// and delivers Dart's calls to it unencoded; a channel with no handler answers notImplemented, as
// Dart's MissingPluginException.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, reply: MethodChannel.Result) {
        // Runs the handler at once on the caller's thread; Flutter encodes the call and replies
        // through a callback.
        handlers[channel]?.onMethodCall(call, reply) ?: reply.notImplemented()
    }
}
