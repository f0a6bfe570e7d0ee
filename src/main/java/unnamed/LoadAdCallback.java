/*
 * Stores the loaded ad and its elapsedRealtime load time on the shared application and clears
 * isLoading. This lets AppOpenManager.fetchAd start another load and lets isAdAvailable measure
 * the ad's age.
 */
package unnamed;

import android.os.SystemClock;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;

/**
 * Keeps a loaded app-open ad on the application until it is shown.
 */
public class LoadAdCallback implements AdRequestHolder.LoadListener {

    public final AppOpenManager manager;

    public LoadAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AdRequestHolder ad) {
        MyApplication application = manager.application;
        application.adRequest = ad;
        application.loadTime = SystemClock.elapsedRealtime();
        application.isLoading = false;
    }
}
