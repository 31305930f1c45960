/*
 * Mutable state for crash handling: the reporter given at construction, and the default handler
 * that was replaced, which stays null until installation.
 */
package com.moloco.sdk.internal.error.crash;

import app.adbridge.MultiTypeAdapter;

public final class CrashHandlerState {
    public final MultiTypeAdapter reporter;

    public Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandlerState(MultiTypeAdapter mReporter) {
        this.reporter = mReporter;
    }
}
