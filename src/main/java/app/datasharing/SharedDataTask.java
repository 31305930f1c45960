/*
 * Runs cross-game data sharing work off the main thread, in one of two modes chosen at
 * construction. Mode 0 queries each game's content provider, keeps the row with the newest
 * lastUpdate whose data passes GameRegistry.containsValidUuid, and sends it to Flutter. Any other
 * mode stores two given strings through SharedDataHelper, stamped with the server time. Both modes
 * need GameRegistry.activity to be set. onPostExecute does nothing with the result.
 */
package app.datasharing;

import app.admon.NotificationScheduler;
import app.flutter.FlutterBridge;
import app.interstitial.AppUtils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class SharedDataTask extends AsyncTask {
    /**
     * 0 selects reading from other games, and every other value selects saving locally.
     */
    public final int mode;

    public SharedDataTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Object[] objectArr) {
        switch (this.mode) {
            case 0:
                String[] args = (String[]) objectArr;
                String packageList = args[0];
                String gameIdList = args[1];
                int[] gameIds = GameRegistry.gameIds;
                String[] packageNames = GameRegistry.packageNames;
                // The registry defaults are replaced only when both strings are non-empty and
                // split into the same number of comma-separated parts. For example, "p.a,p.b" with
                // "9,11" gives ids [9, 11]. A non-numeric id throws out of doInBackground, because
                // this parse is outside any try.
                if (!packageList.equals("") && !gameIdList.equals("")) {
                    String[] idParts = gameIdList.split(",", -1);
                    String[] packageParts = packageList.split(",", -1);
                    if (idParts.length > 0 && idParts.length == packageParts.length) {
                        gameIds = new int[idParts.length];
                        for (int i = 0; i < idParts.length; i++) {
                            gameIds[i] = Integer.parseInt(idParts[i]);
                        }
                        packageNames = packageParts;
                    }
                }
                String allGamesData = "";
                String crossGameProgress = allGamesData;
                // Starting at 0 means a row is chosen only if its lastUpdate is above 0. With no
                // such row, empty strings, game_id 0 and last_update 0 are sent.
                long lastUpdate = 0;
                int gameId = 0;
                for (int index = 0; index < gameIds.length; index++) {
                    Cursor cursor = null;
                    try {
                        // The authority is the package name plus ".PROVIDER". The game id goes in
                        // as the only selection argument, with a null selection.
                        Uri parse = Uri.parse("content://" + packageNames[index] + ".PROVIDER");
                        String[] selectionArgs = {Integer.toString(gameIds[index])};
                        ContentResolver contentResolver = GameRegistry.activity.getContentResolver();
                        try {
                            cursor = contentResolver.query(parse, (String[]) null, (String) null, selectionArgs, (String) null);
                        } catch (Exception queryError) {
                            StringBuilder sb = new StringBuilder("");
                            sb.append(gameIds[index]);
                            Log.d("this is sql content ", queryError.toString() + " " + sb.toString());
                        }
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex("allGamesData");
                                int columnIndex2 = cursor.getColumnIndex("lastUpdate");
                                int columnIndex3 = cursor.getColumnIndex("crossGameProgress");
                                // A row counts only if all three columns exist. Rows from
                                // providers missing any of them are ignored.
                                if (!(columnIndex == -1 || columnIndex2 == -1)) {
                                    if (columnIndex3 != -1) {
                                        String string = cursor.getString(columnIndex);
                                        long rowUpdate = cursor.getLong(columnIndex2);
                                        if (GameRegistry.containsValidUuid(Integer.valueOf(gameIds[index]), string)) {
                                            String rowProgress;
                                            try {
                                                rowProgress = cursor.getString(columnIndex3);
                                            } catch (Exception readError) {
                                                AppUtils.recordException(readError);
                                                rowProgress = "";
                                            }
                                            // The comparison is strict, so on equal timestamps the
                                            // provider earlier in the list wins. For times 100,
                                            // 250 and 250, the second provider is kept.
                                            if (rowUpdate > lastUpdate) {
                                                lastUpdate = rowUpdate;
                                                crossGameProgress = rowProgress;
                                                allGamesData = string;
                                                gameId = gameIds[index];
                                            }
                                            // Only the first valid row of each provider is used.
                                            break;
                                        }
                                    }
                                }
                            }
                            cursor.close();
                        }
                    } catch (Exception error) {
                        Log.d("Not data shared", error.toString() + " " + gameIds[index]);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                JSONObject sharedData = new JSONObject();
                try {
                    sharedData.put("allGamesData", allGamesData);
                    sharedData.put("crossGameProgress", crossGameProgress);
                    sharedData.put("game_id", gameId);
                    sharedData.put("last_update", lastUpdate);
                } catch (Exception error) {
                    AppUtils.recordException(error);
                    Log.i("cryptogram", "Exception while updating data sharing obj");
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("route", "pspn");
                    message.put("action", "processSharedData");
                    message.put("controller", "quests");
                    // params holds the shared data as a JSON string, not as a nested object.
                    message.put("params", sharedData.toString());
                } catch (Exception error) {
                    AppUtils.recordException(error);
                    Log.i("cryptogram", "Exception while adding flutter parameters to data sharing obj");
                }
                FlutterBridge.sendMessage(message.toString(), false);
                break;
            default:
                // params[0] is the games data and params[1] the progress. A missing element or a
                // database error is recorded and the task returns null.
                String[] params = (String[]) objectArr;
                try {
                    String gamesData = params[0];
                    String progress = params[1];
                    new SharedDataHelper(GameRegistry.activity).saveData(NotificationScheduler.getServerTimeMillis(), gamesData, progress);
                    return null;
                } catch (Exception error) {
                    AppUtils.recordException(error);
                    return null;
                }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                Void result = (Void) obj;
                return;
            }
            default: {
                Void result = (Void) obj;
                return;
            }
        }
    }
}
