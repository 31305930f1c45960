/*
 * Forwards call outcomes to a Flutter MethodChannel.Result: success values pass through unchanged,
 * and each error is sent under the fixed code "sqlite_error" with the given message and details.
 */
package app.channel.result;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.HashMap;

public final class MethodChannelSink implements ResultSink {
    public final MethodChannel.Result result;

    public MethodChannelSink(MethodChannel.Result result) {
        this.result = result;
    }

    @Override public final void onSuccess(Serializable res) {
        result.success(res);
    }

    @Override public final void onError(String message, HashMap details) {
        result.error("sqlite_error", message, details);
    }
}
