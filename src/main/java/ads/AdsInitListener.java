package ads;

import o3.cr;
import o3.zq;

/**
 * Told by the ads SDK once it has finished starting; keeps the status it reported.
 */
public class AdsInitListener implements cr.Listener {

    public static final AdsInitListener INSTANCE = new AdsInitListener();

    public zq status;

    @Override
    public void a(zq status) {
        this.status = status;
    }
}
