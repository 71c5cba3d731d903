package ads;

import o3.SettingsManager;
import o3.InitStatus;

/**
 * Told by the ads SDK once it has finished starting; keeps the status it reported.
 */
public class AdsInitListener implements SettingsManager.Listener {

    public static final AdsInitListener INSTANCE = new AdsInitListener();

    public InitStatus status;

    @Override
    public void a(InitStatus status) {
        this.status = status;
    }
}
