// Stand-in for the ad SDK's entry point: it has no network and nothing to set up, so it
// reports itself ready at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    /** What the app is told once the SDK is ready. */
    public interface OnInitializedListener {
        void onInitialized();
    }

    public static void initialize(Context context, OnInitializedListener listener) {
        listener.onInitialized();
    }
}
