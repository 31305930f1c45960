package app.channel.result;

import java.io.Serializable;
import java.util.HashMap;

// Receives the success value or the error of a method call.
public interface ResultSink {
    /**
     * Only Serializable values can be reported as a success.
     */
    void onSuccess(Serializable res);
    void onError(String message, HashMap details);
}
