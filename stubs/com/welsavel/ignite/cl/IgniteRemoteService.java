// Plain stand-in for the app-install service, which is another app on a real device. It answers
// the client's binder calls with fixed replies, installs nothing and uses no network. Written
// from the client's calls only.
package com.welsavel.ignite.cl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class IgniteRemoteService extends Service {
    public static final String ACTION = "com.welsavel.ignite.cl.IgniteRemoteService";
    static final String DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IIgniteServiceAPI";
    static final String CALLBACK_DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IResultCallback";
    // Callback codes: 1 start, 2 progress, 3 success, 4 finish, 5 error.
    static final int START = 1, PROGRESS = 2, SUCCESS = 3, FINISH = 4;

    /** Codes of the calls received, in order. */
    public static final java.util.List<Integer> calls = new java.util.ArrayList<>();
    /** The calls received, in order, as "code subject" (the first string sent, if any). */
    public static final java.util.List<String> requests = new java.util.ArrayList<>();

    private final Binder binder = new Api();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static IBinder newBinder() {
        return new Api();
    }

    private static final class Api extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < 1 || code > 11) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            calls.add(code);
            String first = null;
            switch (code) {
                case 1: // storeInt(value, key)
                    data.readInt();
                    data.readString();
                    reply.writeNoException();
                    return true;
                case 2: // version
                    reply.writeNoException();
                    reply.writeString("{\"data\": {\"sdkVersion\": \"4.1.4\", \"igniteVersion\": \"stand-in\", \"features\": " + FEATURES + "}}");
                    return true;
                case 6: case 9: // two bundles, then the callback
                    readBundle(data);
                    readBundle(data);
                    break;
                case 8: case 10: // two strings and a bundle
                    first = data.readString();
                    data.readString();
                    readBundle(data);
                    break;
                case 3: case 4: // a string and a bundle
                    first = data.readString();
                    readBundle(data);
                    break;
                default: // 5, 7, 11: a string and two bundles
                    first = data.readString();
                    readBundle(data);
                    readBundle(data);
                    break;
            }
            requests.add(code + " " + first);
            IBinder callback = data.readStrongBinder();
            reply.writeNoException();
            if (callback != null) {
                answer(code, first, callback);
            }
            return true;
        }
    }

    /** Every feature the client knows, at version 1: all its endpoints are offered. */
    static final String FEATURES = "["
            + feature("GET_PROPERTY") + "," + feature("LOGGER") + "," + feature("GET_TASK_INFO") + ","
            + feature("GET_INVENTORY") + "," + feature("CANCEL_TASK") + "," + feature("GET_APPLICATIONS") + ","
            + feature("GET_APPLICATION_DETAILS") + "," + feature("INSTALL") + "," + feature("PERFORM_ACTION") + "]";

    private static String feature(String type) {
        return "{\"type\": \"" + type + "\", \"versionCode\": 1, \"description\": \"\"}";
    }

    /** The package named in an install request ({"data": {"packageName": ...}}), else the text. */
    private static String packageOf(String request) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"packageName\"\\s*:\\s*\"([^\"]*)\"").matcher(String.valueOf(request));
        return m.find() ? m.group(1) : String.valueOf(request);
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static void answer(int code, String first, IBinder callback) throws RemoteException {
        String task = "\"taskId\": \"stand-in-task\", ";
        switch (code) {
            case 8: // authorize: a session
                send(callback, SUCCESS, "{\"data\": {\"token\": \"stand-in-token\"}}");
                break;
            case 11: // install: scheduled, started, progress, done
                String pkg = packageOf(first);
                String app = "{\"packageName\": \"" + pkg + "\"}";
                send(callback, FINISH, "{\"taskId\": \"stand-in-task\", \"status\": 0, \"application\": " + app + "}");
                send(callback, PROGRESS, "{\"taskId\": \"stand-in-task\", \"status\": 1, \"application\": " + app + "}");
                send(callback, START, "{" + task + "\"data\": {\"progress\": {\"value\": 50.0, \"action\": 1, \"status\": 0, \"message\": null}, \"application\": " + app + "}}");
                send(callback, SUCCESS, "{" + task + "\"data\": {\"packageName\": \"" + pkg + "\", \"attributionDataStorageSuccess\": true}}");
                break;
            case 6: // applications
                send(callback, SUCCESS, "{" + task + "\"data\": {\"applications\": [{\"ApplicationId\": 1, \"ID\": 1, \"APKPackageName\": \"in.mellavo.sister\", \"ApplicationName\": \"Sister game\"}]}}");
                break;
            case 9: // inventory
                send(callback, SUCCESS, "{" + task + "\"data\": {\"packages\": [{\"packageName\": \"in.mellavo.sister\", \"versionCode\": 1}]}}");
                break;
            case 5: // a property: the ID and its refresh time, a day from now
                long refresh = System.currentTimeMillis() / 1000 + 86400;
                send(callback, SUCCESS, "{" + task + "\"data\": {\"propertyName\": \"" + first + "\", \"propertyValue\": \"stand-in-dtid\", \"refreshTime\": " + refresh + "}}");
                break;
            case 3: // task info, not wrapped in data
                send(callback, SUCCESS, "{\"taskId\": \"" + first + "\", \"status\": 1}");
                break;
            case 7: // details: the package's summary
                send(callback, SUCCESS, "{" + task + "\"data\": {\"applicationSummary\": {\"ApplicationId\": 2, \"ID\": 2, \"APKPackageName\": \"" + packageOf(first) + "\", \"ApplicationName\": \"Requested game\"}}}");
                break;
            default: // cancel, package actions: accepted
                send(callback, SUCCESS, "{" + task + "\"data\": {\"packageName\": \"" + packageOf(first) + "\"}}");
                break;
        }
    }

    private static void send(IBinder callback, int code, String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
            data.writeString(message);
            callback.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
