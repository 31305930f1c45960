/*
 * Initializes the Fyber Inneractive SDK with an app key read from the application's manifest
 * meta-data. invokeSuspend reads the "crackle_key" value, picks its first entry that begins with
 * "s6=" and uses the text after that prefix as the key. If that text is non-empty, it sets the
 * SDK's video mute from the config ratio and calls initialize with a ListenerAdapter that wraps
 * the callback. An empty key or any exception ends with Unit, and this class never calls the
 * callback itself.
 */
package ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

import tech.jalvalor.core_sdk.core.CrackleInitializationInfo;

public final class InneractiveInitCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    /**
     * Only its ratio is read, to decide whether video starts muted.
     */
    public final CrackleInitializationInfo config;
    /**
     * Not invoked here; it reaches the SDK only through the ListenerAdapter passed to initialize.
     */
    public final kotlin.jvm.functions.Function0 callback;

    public InneractiveInitCoroutine(Context context, CrackleInitializationInfo sdkConfig, kotlin.jvm.functions.Function0 callback, Continuation $completion) {
        super(2, $completion);
        this.context = context;
        this.config = sdkConfig;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // The value argument is ignored; context, config and callback are copied into a new
        // instance.
        return new InneractiveInitCoroutine(this.context, this.config, this.callback, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casts p1 and p2, runs the body synchronously and returns Unit.
        InneractiveInitCoroutine coroutine = (InneractiveInitCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object inResult) {
        String str;
        Context context = this.context;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(inResult);
        InneractiveInitCoroutine inneractiveInitCoroutine = this;
        try {
            PackageManager packageManager = context.getPackageManager();
            // A null package manager or a null ApplicationInfo both lead to a null bundle and an
            // empty key.
            ApplicationInfo applicationInfo = packageManager != null ? packageManager.getApplicationInfo(context.getPackageName(), 128) : null;
            BaseBundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
            // A missing bundle or a missing "crackle_key" entry both become "", which skips
            // initialization.
            if (bundle == null || (str = bundle.getString("crackle_key")) == null) {
                str = "";
            }
            // the app key is the "s6=" entry of the "~~~"-separated manifest value
            Iterator it = kotlin.text.StringsKt.split(str, new String[]{"~~~"}, false, 0).iterator();
            Object entry;
            // Linear search for the first matching entry; entry is left null when none matches.
            // For example, "x=1~~~s6=K~~~s6=Q" stops at "s6=K".
            while (true) {
                if (!it.hasNext()) {
                    entry = null;
                    break;
                }
                entry = it.next();
                if (kotlin.text.StringsKt.startsWith((String) entry, "s6=", false)) {
                    break;
                }
            }
            String str2 = (String) entry;
            // Because entry begins with "s6=", this yields the rest of it, so "s6=K" gives "K" and
            // a bare "s6=" gives "".
            if (str2 == null || (str = kotlin.text.StringsKt.substringAfter(str2, "s6=", str2)) == null) {
                str = "";
            }
            String str3 = str;
            if (str3.length() > 0) {
                // The ratio is cast to float and muting is enabled only when it is exactly 0.
                InneractiveAdManager.setMuteVideo((float) this.config.getRatio() == 0.0f);
                InneractiveAdManager.initialize(context, str3, new ListenerAdapter(inneractiveInitCoroutine.callback, 0));
                return kotlin.Unit.INSTANCE;
            }
            // An empty key returns without initializing the SDK and without calling the callback.
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // Any exception, including a missing package from getApplicationInfo, is swallowed and
            // initialization is skipped.
            return kotlin.Unit.INSTANCE;
        }
    }
}
