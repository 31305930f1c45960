/*
 * Answers the DoubleHashCombiner accessors from a map: the "method" entry names the call,
 * "transactionId" is checked by presence, and other keys are read directly. The FeatureHub is the
 * result sink; after the call, the add methods wrap its fields into a map appended to a caller's
 * list.
 */
package app.channel.result;

import app.parcel.FeatureHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Method call whose arguments come from a map; its response is kept in a
// FeatureHub and copied into a result list on request.
public final class MapMethodCall extends app.base.DoubleHashCombiner {
    public final Map arguments;
    public final boolean responseEnabled;
    /**
     * The add methods read the result from secondary and the error code, message and data from
     * primary, tertiary and extra.
     */
    public final FeatureHub response = new FeatureHub(7, false);

    public MapMethodCall(Map arguments, boolean responseEnabled) {
        super(7);
        this.arguments = arguments;
        this.responseEnabled = responseEnabled;
    }

    @Override public final Object getArgument(String key) {
        return arguments.get(key);
    }

    @Override public final boolean hasTransactionId() {
        return arguments.containsKey("transactionId");
    }

    @Override public final boolean isResponseEnabled() {
        return responseEnabled;
    }

    @Override public final String getMethod() {
        // A non-String value under "method" throws ClassCastException here.
        return (String) arguments.get("method");
    }

    public final void addResultResponse(ArrayList results) {
        // An entry is appended only when responseEnabled is false; when it is true the list is
        // left as it was.
        if(!responseEnabled) {
            final Map wrapped = new HashMap();
            wrapped.put("result", response.secondary);
            results.add(wrapped);
        }
    }

    public final void addErrorResponse(ArrayList results) {
        if(!responseEnabled) {
            final Map errorMap = new HashMap();
            final Map wrapped = new HashMap();

            // The appended entry has the shape {"error": {"code": ..., "message": ..., "data":
            // ...}}; a non-String code or message throws ClassCastException.
            errorMap.put("code", (String) response.primary);
            errorMap.put("message", (String) response.tertiary);
            errorMap.put("data", response.extra);

            wrapped.put("error", errorMap);
            results.add(wrapped);
        }
    }

    @Override public final ResultSink getResultSink() {
        return response;
    }
}
