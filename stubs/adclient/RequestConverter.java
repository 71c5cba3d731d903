// Stand-in for the Mobile Ads SDK's converter from request parameters to what a loader is sent.
package adclient;

import android.content.Context;

public class RequestConverter {

    public static final RequestConverter instance = new RequestConverter();

    public RequestParams convert(Context context, RequestParams params) {
        RequestParams converted = new RequestParams();
        converted.packageName = context.getPackageName();
        return converted;
    }
}
