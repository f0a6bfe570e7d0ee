package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of bundled ringtones: table songs holds each one's raw resource name and title.
 */
public class SongDatabaseHelper {

    public final SQLiteOpenHelper helper;

    public SongDatabaseHelper(Context context) {
        helper = new SQLiteOpenHelper(context, "songs.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE songs (name TEXT, category TEXT, favourite TEXT, showName TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // There is only the first version.
            }
        };
    }
}
