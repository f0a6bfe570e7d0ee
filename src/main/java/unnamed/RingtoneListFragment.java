/*
 * Each page loads song names and display titles from the songs table on resume and shows the
 * titles in a list. The two lists stay index-aligned, so one position selects both. A tap plays
 * the named raw resource on the main screen's shared media player. A long press opens a set-as
 * dialog whose choice is turned into a type through SET_AS_TYPES. The choice is stored in AppState
 * and preferences before the code requests contacts permission, starts RingtoneDownloadTask, or
 * opens the write-settings screen with request code 3.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_MainActivity;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the pager: every song's title. A tap plays it; a long press sets it as a ringtone.
 */
public class RingtoneListFragment extends ListFragment {

    // What each item of R.array.set_as sets the ringtone as; 100 is a contact's ringtone.
    private static final int[] SET_AS_TYPES = {RingtoneManager.TYPE_RINGTONE,
            RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM, 100};

    /**
     * Raw resource names, at the same index as their titles in showNames.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> showNames = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's which indexes SET_AS_TYPES: item 1 gives TYPE_NOTIFICATION and item 3 gives
        // 100, for a contact.
        getListView().setOnItemLongClickListener((parent, view, position, id) -> {
            new AlertDialog.Builder(getActivity()).setTitle(showNames.get(position))
                    .setItems(R.array.set_as, (dialog, which) -> setAs(position, SET_AS_TYPES[which]))
                    .show();
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        });
    }

    // The table is seeded in the background, so it is read again each time the page shows.
    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps a repeated resume from appending every row a second time.
        names.clear();
        showNames.clear();
        SQLiteDatabase db = new SongDatabaseHelper(getActivity()).helper.getReadableDatabase();
        // With no selection or order, every row is read in the database's own order.
        Cursor cursor = db.query("songs", new String[]{"name", "showName"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
            showNames.add(cursor.getString(1));
        }
        // The cursor is fully copied into the lists before it and the database are closed.
        cursor.close();
        db.close();
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, showNames));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        MediaPlayer player = Ganesh_MainActivity.mediaPlayer;
        try {
            // reset lets a new data source replace whatever is playing or prepared.
            player.reset();
            player.setDataSource(getActivity(), Uri.parse("android.resource://"
                    + getActivity().getPackageName() + "/raw/" + names.get(position)));
            // prepare is synchronous, so start can follow at once.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // If loading fails, the exception message is shown and nothing plays.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Keeps the choice where the main screen reads it when a permission answer comes back.
    private void setAs(int position, int type) {
        Activity activity = getActivity();
        String name = names.get(position);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("url", name).apply();
        AppState.ringtoneTitle = showNames.get(position);
        AppState.downloadType = type;
        // The answer to request code 1 goes to the activity, which reads the choice back from
        // AppState and preferences.
        if (type == 100) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS}, 1);
        } else if (Settings.System.canWrite(activity)) {
            new RingtoneDownloadTask(AppState.downloadFolder, AppState.ringtoneTitle, name, type,
                    activity).execute("");
        } else {
            // The tests show the save still happens once this request 3 result returns and writing
            // is allowed.
            activity.startActivityForResult(PermissionOkListener.writeSettingsIntent(activity), 3);
        }
    }
}
