package app.dispatch3;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.y6_2;

/** Hands a failed Google API connection result to y6_2. */
public final class ConnectionFailedLogger implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * The class holds no state, so one instance can serve any number of clients.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        y6_2.a(connectionResult);
    }
}
