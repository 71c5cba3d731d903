// Stand-in for the Mobile Ads SDK's banner size: a width and height in dp.
package com.google.android.gms.ads;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int widthDp, int heightDp) {
        this.width = widthDp;
        this.height = heightDp;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
