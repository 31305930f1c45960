/*
 * Receives the Adjust device id, caches it in NativeUtils.adjustId and forwards it to Flutter as a
 * native adjustIdCallback message; a null id is ignored and leaves the cache unchanged.
 */
package app.bridge2;

import com.adjust.sdk.OnAdidReadListener;

import org.json.JSONObject;

import app.flutter.FlutterBridge;

public final class AdjustIdListener implements OnAdidReadListener {

    @Override
    public final void onAdidRead(String id) { String adjustId=id;
        if (adjustId != null) { NativeUtils.adjustId = adjustId;
            try { JSONObject block=new JSONObject();
                block.put("route", "native");
                block.put("action", "adjustIdCallback");
                block.put("adjustId", adjustId);
                FlutterBridge.sendOrQueueMessage(block.toString());}
            catch (Exception e){e.printStackTrace();}
        }
    }



}
