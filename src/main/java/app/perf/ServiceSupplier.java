/*
 * Provider whose get returns one Firebase Performance dependency chosen by kind. Kinds 0, 4 and 5
 * return the ConfigResolver, RemoteConfigManager and SessionManager singletons. Kinds 1, 2 and 3
 * return the FirebaseApp, FirebaseInstallationsApi and Provider stored in fields c, d and e of
 * y_2, and any other kind returns the Provider in f_3. Every branch passes its value through
 * Dagger's checkNotNullFromProvides, which throws NullPointerException on null instead of
 * returning it.
 */
package app.perf;

import com.google.firebase.inject.Provider;

import com.google.firebase.installations.FirebaseInstallationsApi;

import S3.y_2;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import com.google.firebase.FirebaseApp;

import dagger.internal.Preconditions;

public final class ServiceSupplier implements javax.inject.Provider {
    public final int kind;
    public final y_2 services;

    public ServiceSupplier(y_2 featureHub, int kind) {
        this.kind = kind;
        this.services = featureHub;
    }

    @Override
    public final Object get() {
        y_2 featureHub = this.services;
        switch (this.kind) {
            case 0:
                // A null check on services: cases 0, 4 and 5 also fail when it is null, even
                // though they read only singletons.
                featureHub.getClass();
                ConfigResolver resolver = ConfigResolver.getInstance();
                Preconditions.checkNotNullFromProvides(resolver);
                return resolver;
            case 1:
                // These casts throw ClassCastException if the stored field holds another type.
                FirebaseApp primary = (FirebaseApp) featureHub.c;
                Preconditions.checkNotNullFromProvides(primary);
                return primary;
            case 2:
                FirebaseInstallationsApi secondary = (FirebaseInstallationsApi) featureHub.d;
                Preconditions.checkNotNullFromProvides(secondary);
                return secondary;
            case 3:
                Provider tertiary = (Provider) featureHub.e;
                Preconditions.checkNotNullFromProvides(tertiary);
                return tertiary;
            case 4:
                featureHub.getClass();
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                Preconditions.checkNotNullFromProvides(instance);
                return instance;
            case 5:
                featureHub.getClass();
                SessionManager sessionManager = SessionManager.getInstance();
                Preconditions.checkNotNullFromProvides(sessionManager);
                return sessionManager;
            default:
                Provider extra = (Provider) featureHub.f_3;
                Preconditions.checkNotNullFromProvides(extra);
                return extra;
        }
    }
}
