// Plain stand-in for the Smaato SDK's MRAID state machine (not served by a registry); called members only.
package com.smaato.sdk.richmedia.mraid.dataprovider;

/** The MRAID state machine of an ad's page. */
public class MraidStateMachineFactory {
    /** An MRAID state of the ad's page. */
    public static class State {
    }
}
