package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.R;

/**
 * State shared between the main screen, its list and the task that sets a ringtone.
 */
public final class AppState {

    // On external storage.
    public static String downloadFolder = "Ringtones";
    // The title, media store uri and type (a RingtoneManager type, or 100 for a contact) of
    // the ringtone being set.
    public static String ringtoneTitle;
    public static String contactRingtoneUri;
    public static int downloadType;

    private static ProgressDialog seedingProgress;

    public static void showSeedingProgress(Context context) {
        seedingProgress = ProgressDialog.show(context, null, context.getString(R.string.seeding));
    }

    public static void markSeedingDone() {
        seedingProgress.dismiss();
    }
}
