package net.pubnative.lite.sdk;

import android.util.Log;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import crashlytics.DeferredNativeSessions;

/**
 * The step DeferredNativeSessions registers with its provider (kind 11, the only kind built): once
 * the native sessions are available it keeps them in sessionRef, where every query then goes.
 */
public final class a_2 implements Deferred.DeferredHandler {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handle(Provider provider) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        ((DeferredNativeSessions) target).sessionRef.set(provider.get());
    }
}
