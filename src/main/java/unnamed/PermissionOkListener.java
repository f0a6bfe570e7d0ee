/*
 * Builds the system intent that manages this package's write-settings permission and starts it
 * when the dialog button is clicked. RingtoneListFragment reuses writeSettingsIntent with
 * startActivityForResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screen where the user lets this app write system settings.
 */
public class PermissionOkListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public PermissionOkListener(Activity activity) {
        this.activity = activity;
    }

    public static Intent writeSettingsIntent(Context context) {
        // The package: uri, followed by this app's package name, opens this app's own page rather
        // than the full list.
        return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(writeSettingsIntent(activity));
    }
}
