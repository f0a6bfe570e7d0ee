// Stand-in for the ad SDK's wrapper of the activity an ad is shown over.
package unnamed;

import android.app.Activity;

public class ActivityContext {

    public final Activity activity;

    public ActivityContext(Activity activity) {
        this.activity = activity;
    }
}
