// Stand-in for the ad SDK's logger.
package unnamed;

import android.util.Log;

public final class AdLogger {

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
