// Stand-in for the Mobile Ads SDK's banner ad request, built from its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
    }

    public AdRequest(Builder builder) {
    }
}
