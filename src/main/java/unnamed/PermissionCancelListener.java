package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the write-settings dialog; the app goes on without the permission.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {

    public PermissionCancelListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
