/*
 * Copies a raw resource to a .wav file in a folder on external storage and inserts a media store
 * row for it, all in the background. Back on the main thread, onPostExecute picks one path: a
 * failure toast, a contact picker for type 100, or setting the uri as the default for that
 * RingtoneManager type. The inserted uri is the only value passed between the two steps, and null
 * means the copy failed.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves a bundled ringtone to external storage, adds it to the media store and sets it as the
 * default of its type or, for type 100, has the user pick the contact it is for.
 */
public class RingtoneDownloadTask extends AsyncTask<String, Void, Uri> {

    private final String folder, title, url;
    private final int type;
    private final Activity activity;

    public RingtoneDownloadTask(String folder, String title, String url, int type, Activity activity) {
        this.folder = folder;
        this.title = title;
        this.url = url;
        this.type = type;
        this.activity = activity;
    }

    @Override
    public Uri doInBackground(String... strings) {
        // Without a url the ringtone is the one last chosen in the list.
        String name = url != null ? url
                : PreferenceManager.getDefaultSharedPreferences(activity).getString("url", null);
        // For example, folder Ringtones and name shell give Ringtones/shell.wav under external
        // storage. The file name and the raw resource name are the same string.
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name + ".wav");
        // Parent directories are created before the copy; the result of mkdirs is not checked, so
        // a folder that already exists is fine.
        file.getParentFile().mkdirs();
        int id = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
        try (InputStream in = activity.getResources().openRawResource(id)) {
            // REPLACE_EXISTING lets the same ringtone be saved again over a file written earlier.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Returning null makes onPostExecute show the save-failed toast.
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        // The flag matches the type. Any type other than notification or alarm, including 100 for
        // a contact, is flagged as a ringtone.
        values.put(type == RingtoneManager.TYPE_NOTIFICATION ? MediaStore.Audio.Media.IS_NOTIFICATION
                : type == RingtoneManager.TYPE_ALARM ? MediaStore.Audio.Media.IS_ALARM
                : MediaStore.Audio.Media.IS_RINGTONE, true);
        return activity.getContentResolver().insert(
                MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
    }

    @Override
    public void onPostExecute(Uri uri) {
        if (uri == null) {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_LONG).show();
        } else if (type == 100) {
            // Kept in shared state because the picked contact arrives later, in the activity's
            // result for request code 1.
            AppState.contactRingtoneUri = uri.toString();
            activity.startActivityForResult(
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            // Writing the default needs the write-settings permission, which setAs checks before
            // it starts this task.
            RingtoneManager.setActualDefaultRingtoneUri(activity, type, uri);
            Toast.makeText(activity, title + " " + activity.getString(R.string.success_default),
                    Toast.LENGTH_LONG).show();
        }
    }
}
