// Stand-in for the Mobile Ads SDK's client factory: makes the loader for one ad unit (local, no network).
package adclient;

import android.content.Context;

public class ClientFactory {

    public RemoteLoader createLoader(Context context, SizeSpec size, String adUnitId, MediationAdapterFactory adapters) {
        return new RemoteLoader(context, size, adUnitId);
    }
}
