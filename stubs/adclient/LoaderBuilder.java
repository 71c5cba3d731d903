// Stand-in for the Mobile Ads SDK's builder of an app-open loader through the client factory.
package adclient;

import android.content.Context;
import android.os.RemoteException;

public class LoaderBuilder {

    private final ClientFactory factory;
    private final SizeSpec size;
    private final String adUnitId;
    private final MediationAdapterFactory adapters;

    public LoaderBuilder(ClientFactory factory, Context context, SizeSpec size, String adUnitId, MediationAdapterFactory adapters) {
        this.factory = factory;
        this.size = size;
        this.adUnitId = adUnitId;
        this.adapters = adapters;
    }

    public Object build(Context context, boolean remote) throws RemoteException {
        return factory.createLoader(context, size, adUnitId, adapters);
    }
}
