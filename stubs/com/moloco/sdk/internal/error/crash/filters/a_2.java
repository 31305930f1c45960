// Plain stand-in for the Moloco SDK's crash exception filter (not served by a registry), under the app's renamed name; the crash handler's filter list holds these.
package com.moloco.sdk.internal.error.crash.filters;

public interface a_2 {
}
