/*
 * Coroutine body that turns a JSON array of permission names into a String array and asks the
 * platform for them with the given request code, so the answer comes back through the activity's
 * permission callback carrying that code. create copies all three values, and invoke runs the copy
 * at once and returns Unit.
 */
package ad.overlay;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;

public final class PermissionRequestTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String permissionsJson;

    public final BaseViewController controller;

    public final int requestCode;

    public PermissionRequestTask(int requestCode, BaseViewController controller, String str, Continuation continuation) {
        super(2, continuation);
        this.permissionsJson = str;
        this.controller = controller;
        this.requestCode = requestCode;
    }

    @Override 
    public final Continuation create(Object value, Continuation continuation) {
        return new PermissionRequestTask(this.requestCode, this.controller, this.permissionsJson, continuation);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        PermissionRequestTask instance = (PermissionRequestTask) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        instance.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            // Text that is not a JSON array throws JSONException here, before any request is made.
            JSONArray permissionsArray = new JSONArray(this.permissionsJson);
            ArrayList permissionsList = new ArrayList();
            int length = permissionsArray.length();
            int i = 0;
            while (i < length) {
                // getString turns non-string entries such as numbers into text, so
                // ["android.permission.CAMERA", 5] yields the two entries
                // "android.permission.CAMERA" and "5".
                permissionsList.add(permissionsArray.getString(i));
                i++;
            }
            // An empty JSON array "[]" gives a zero-length array that is still passed to
            // requestPermissions.
            String[] permissions = (String[]) permissionsList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this.controller.activity, permissions, this.requestCode);
            return kotlin.Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the original throwable leaves unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
