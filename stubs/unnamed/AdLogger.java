// Stand-in for the ad SDK's logger (no registry serves the SDK).
package unnamed;

import android.util.Log;

public final class AdLogger {

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
