/*
 * Response callback that drops debug, info and warning messages, so subclasses only handle a ready
 * SessionCallback.
 */
package app.details;

import app.actions2.SessionCallback;

import ignite.service.BaseResponseCallback;

public abstract class AbstractLogListener extends BaseResponseCallback {
    public abstract void onRecordReady(SessionCallback sessionCallback);

    /**
     * These overrides are final and empty, so no subclass can receive these messages.
     */
    @Override
    public final void onDebug(String str) {
    }

    @Override
    public final void onInfo(String str) {
    }

    @Override
    public final void onWarning(String str) {
    }
}
