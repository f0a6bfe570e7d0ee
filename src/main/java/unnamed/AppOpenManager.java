package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;

/**
 * Loads the app-open ad; the ad and its state are kept on the application.
 */
public class AppOpenManager {

    // An ad loaded longer ago than this is not shown.
    private static final long MAX_AD_AGE_MS = 4 * 3600 * 1000L;

    public final MyApplication application;

    public AppOpenManager(MyApplication application) {
        this.application = application;
    }

    public boolean isAdAvailable() {
        return application.adRequest != null
                && SystemClock.elapsedRealtime() - application.loadTime < MAX_AD_AGE_MS;
    }

    public void fetchAd(Activity activity) {
        if (application.isLoading || isAdAvailable()) {
            return;
        }
        application.isLoading = true;
        AdRequestHolder.load(activity, new AdRequestData(new AdRequestData.Builder()),
                new LoadAdCallback(this));
    }
}
