// Stand-in for the Mobile Ads SDK's app-open loader: no network, a load gives a blank ad at once.
package adclient;

import android.content.Context;
import android.os.RemoteException;

import appopen.OpenAd;

public class RemoteLoader {

    public final Context context;
    public final SizeSpec size;
    public final String adUnitId;
    public LoadOptions options;
    public LoadCallbackAdapter callback;

    public RemoteLoader(Context context, SizeSpec size, String adUnitId) {
        this.context = context;
        this.size = size;
        this.adUnitId = adUnitId;
    }

    public void setOptions(LoadOptions options) throws RemoteException {
        this.options = options;
    }

    public void setCallback(LoadCallbackAdapter callback) throws RemoteException {
        this.callback = callback;
    }

    public void load(RequestParams params) throws RemoteException {
        if (callback != null) callback.onLoaded(new OpenAd(adUnitId));
    }
}
