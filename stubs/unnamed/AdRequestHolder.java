// Stand-in for the ad SDK's app-open ad (no registry serves the SDK): each load is filled at
// once with a blank ad while a network is up, and a shown ad is dismissed at once.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

public class AdRequestHolder {

    /** What the app is told about a load. */
    public interface LoadListener {
        void onAdLoaded(AdRequestHolder ad);

        void onAdFailedToLoad(String error);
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
            Activity activity = context.activity;
            if (activity == null || activity.isFinishing()) {
                holder.contentCallback.onAdFailedToShow("No activity to show the ad over.");
                return;
            }
            shownOver = activity;
            holder.contentCallback.onAdDismissed();
        }
    }

    public final RemoteAd remoteAd = new RemoteAd();
    public final CallbackHolder callbackHolder = new CallbackHolder();

    public static void load(Context context, AdRequestData request, LoadListener listener) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            listener.onAdLoaded(new AdRequestHolder());
        } else {
            listener.onAdFailedToLoad("No network.");
        }
    }
}
