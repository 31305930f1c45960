/*
 * Fetches the advertising id and limit-ad-tracking flag off the main thread and caches the id in
 * NativeUtils. Back on the main thread, it sends a native blockingCalls message through
 * FlutterBridge with both values and the device id.
 */
package app.bridge2;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

import app.flutter.FlutterBridge;

public final class AdvertisingIdTask extends AsyncTask<Void, Void, Void> {
    public String advertisingId;
    public boolean limitAdTracking;

    @Override
    public final Void doInBackground(Void[] params) {
        Log.i("cryptogram", "advid: trying to retrieve adv id:");
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(NativeUtils.appContext);
            this.advertisingId = info.getId();
            this.limitAdTracking = info.isLimitAdTrackingEnabled();
            // Cached so getAdvertiserId can answer without a new lookup.
            NativeUtils.advertiserId = this.advertisingId;
        } catch (Exception ex){ex.printStackTrace();}
        return null;
    }

    @Override
    public final void onPostExecute(Void unused) {
        try{ JSONObject block=new JSONObject();
            block.put("route","native");
        block.put("action","blockingCalls");
        // A failed lookup leaves advertisingId null and limitAdTracking false, and org.json's put
        // with a null value drops the advertiserId key instead of storing null.
        block.put("advertiserId",advertisingId);
        block.put("isLimitAdTracking",limitAdTracking);
        block.put("deviceId",NativeUtils.getDeviceId());

        FlutterBridge.sendOrQueueMessage(block.toString());}
        catch(Exception ex){ex.printStackTrace();}
    }

}
