package unnamed;

import android.app.Activity;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;

/**
 * Once the shown app-open ad is gone, drops it and fetches the next one.
 */
public class ShowAdCallback implements AdRequestHolder.ContentCallback {

    public final AppOpenManager manager;
    public final Activity activity;

    public ShowAdCallback(AppOpenManager manager, LoadAdCallback loadCallback, Activity activity) {
        // fetchAd makes the load callback of the next ad itself.
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        next();
    }

    @Override
    public void onAdFailedToShow(String error) {
        next();
    }

    private void next() {
        MyApplication application = manager.application;
        application.adRequest = null;
        application.isShowingAd = false;
        manager.fetchAd(activity);
    }
}
