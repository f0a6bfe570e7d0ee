package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.R;

/**
 * State shared between the main screen, its list and the task that sets a ringtone.
 */
public final class AppState {

    // Folder on external storage that ringtones are saved in.
    public static String downloadFolder = "Ringtones";
    // Title of the ringtone being set.
    public static String appTag;
    // Media store uri of the ringtone being set on a contact.
    public static String contactRingtoneColumn;
    // What the ringtone is set as: a RingtoneManager type, or 100 for a contact.
    public static int downloadType;

    private static ProgressDialog seedingProgress;

    public static void showSeedingProgress(Context context) {
        seedingProgress = ProgressDialog.show(context, null, context.getString(R.string.seeding));
    }

    public static void markSeedingDone() {
        seedingProgress.dismiss();
    }
}
