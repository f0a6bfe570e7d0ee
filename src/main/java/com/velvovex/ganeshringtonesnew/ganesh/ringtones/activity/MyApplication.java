/*
 * Shows an app-open ad, or asks for one, each time the lifecycle it observes reaches ON_START,
 * always over the activity started last. onCreate registers this object for activity callbacks and
 * with the lifecycle in AppComponents, starts MobileAds and creates the AppOpenManager that the
 * foreground handler uses. onActivityStarted and onMoveToForeground share currentActivity and
 * isShowingAd: while an ad is showing, newly started activities are not recorded.
 */
package com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.MobileAds;

import unnamed.ActivityContext;
import unnamed.AdLogger;
import unnamed.AdRequestHolder;
import unnamed.AppComponents;
import unnamed.AppOpenManager;
import unnamed.InitializationListener;
import unnamed.LoadAdCallback;
import unnamed.ShowAdCallback;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public Activity currentActivity;
    public AppOpenManager appOpenManager;
    public AdRequestHolder adRequest = null;
    public boolean isLoading = false;
    public boolean isShowingAd = false;
    public long loadTime = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, new InitializationListener());
        AppComponents.instance.lifecycle.register(this);
        appOpenManager = new AppOpenManager(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        LoadAdCallback loadCallback = new LoadAdCallback(appOpenManager);
        // Nothing is loaded or shown while an ad is already showing, so a second ON_START during
        // an ad is ignored.
        if (!isShowingAd) {
            if (!appOpenManager.isAdAvailable()) {
                appOpenManager.fetchAd(currentActivity);
            } else {
                AdRequestHolder ad = adRequest;
                ShowAdCallback showCallback =
                        new ShowAdCallback(appOpenManager, loadCallback, currentActivity);
                // The ShowAdCallback is attached to the callback holder before show so it is in
                // place for that showing.
                ad.callbackHolder.contentCallback = showCallback;
                // Set before the remote call, so activities started by the ad itself do not
                // replace currentActivity.
                isShowingAd = true;
                try {
                    ad.remoteAd.show(new ActivityContext(currentActivity), ad.callbackHolder);
                } catch (RemoteException e) {
                    AdLogger.logError("#007 Could not call remote method.", e);
                    // Cleared on failure so that the next ON_START can try to show again.
                    isShowingAd = false;
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

        // Only updated when no ad is up, so currentActivity keeps the activity the ad was shown
        // over.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
