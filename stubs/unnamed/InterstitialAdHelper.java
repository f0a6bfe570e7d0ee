// Stand-in for the ad SDK's interstitial: each load is filled at once with a blank ad, and a
// shown ad is closed at once.
package unnamed;

import android.content.Context;

public class InterstitialAdHelper {

    /** What the app is told about its interstitial. */
    public interface Listener {
        void onAdClosed();
    }

    private Listener listener;
    private boolean loaded;

    public InterstitialAdHelper(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestData request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // An ad is shown once.
        loaded = false;
        listener.onAdClosed();
    }
}
