/*
 * Receives GoogleApiClient connection failures and hands each ConnectionResult unchanged to the
 * static zb.a, adding no handling of its own.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.zb;

public final class ConnectionFailureListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override // com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        zb.a(connectionResult);
    }
}
