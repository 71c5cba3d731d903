// Stand-in for the Mobile Ads SDK's ad request, built from a Builder; params is what the loader is sent.
package adsdk;

import adclient.RequestParams;

public class LoadRequest {

    public static class Builder {
        public final RequestParams params = new RequestParams();
    }

    public final RequestParams params;

    public LoadRequest(Builder builder) {
        this.params = builder.params;
    }
}
