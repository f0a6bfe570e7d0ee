package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_Aboutactivity;

/**
 * The interstitial is shown when the user asks for the About screen, so that screen opens
 * once the ad closes.
 */
public class InterstitialAdListener implements InterstitialAdHelper.Listener {

    public final Activity activity;

    public InterstitialAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.startActivity(new Intent(activity, Ganesh_Aboutactivity.class));
    }
}
