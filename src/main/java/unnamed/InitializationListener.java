package unnamed;

import com.google.android.gms.ads.MobileAds;

/**
 * Told when the ad SDK is ready; ads are loaded when they are needed, so there is nothing to
 * do then.
 */
public class InitializationListener implements MobileAds.OnInitializedListener {

    @Override
    public void onInitialized() {
    }
}
