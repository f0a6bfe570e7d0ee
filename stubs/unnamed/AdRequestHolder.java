// Stand-in for the ad SDK's app-open ad: each load is filled at once with a blank ad, and a
// shown ad is dismissed at once.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

public class AdRequestHolder {

    /** What the app is told about a load. */
    public interface LoadListener {
        void onAdLoaded(AdRequestHolder ad);
    }

    /** What the app is told about a shown ad. */
    public interface ContentCallback {
        void onAdDismissed();

        void onAdFailedToShow(String error);
    }

    public static class CallbackHolder {
        public ContentCallback contentCallback;
    }

    public class RemoteAd {
        // The activity the ad was last shown over, as the user would see it.
        public Activity shownOver;

        public void show(ActivityContext context, CallbackHolder holder) throws RemoteException {
            if (context.activity.isFinishing()) {
                holder.contentCallback.onAdFailedToShow("The activity is closing.");
                return;
            }
            shownOver = context.activity;
            holder.contentCallback.onAdDismissed();
        }
    }

    public final RemoteAd remoteAd = new RemoteAd();
    public final CallbackHolder callbackHolder = new CallbackHolder();

    public static void load(Context context, AdRequestData request, LoadListener listener) {
        listener.onAdLoaded(new AdRequestHolder());
    }
}
