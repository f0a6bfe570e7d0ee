/*
 * Main ringtone screen. onCreate loads an interstitial ad and, when a network is active, a banner
 * ad. On a first launch it seeds the songs table in the background, then resets the shared
 * MediaPlayer. It then either builds the single-tab ViewPager or first asks for permission.
 * Permission results under code 5 store the "permission" preference and post message 0 to
 * messageHandler, which builds the pager. Code 1 permission results and code 3 activity results
 * start a RingtoneDownloadTask, and a code 1 activity result sets a picked contact's ringtone. The
 * default SharedPreferences and the AppState fields carry state between these callbacks.
 */
package com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestData;
import unnamed.AppState;
import unnamed.ContentValuesFactory;
import unnamed.DialogHelper;
import unnamed.InterstitialAdHelper;
import unnamed.InterstitialAdListener;
import unnamed.PermissionCancelListener;
import unnamed.PermissionOkListener;
import unnamed.RingtoneDownloadTask;
import unnamed.RingtonePagerAdapter;
import unnamed.SongDatabaseHelper;

public class Ganesh_MainActivity extends AppCompatActivity {

    public ViewPager pager;
    /**
     * Set on each page change to the fragment found by the tag stored for that position, or null
     * when no tag is stored.
     */
    public Fragment currentFragment;
    /**
     * Static, so every instance of this activity shares it; each setupPager call replaces it with
     * a new adapter.
     */
    public static RingtonePagerAdapter pagerAdapter;
    /**
     * Static and shared across instances; onCreate releases any previous player before creating a
     * new one, and every page change stops it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * When an ad has loaded, the About menu item shows it instead of opening the About screen
     * directly.
     */
    public InterstitialAdHelper interstitialAd;
    /**
     * Assigned in onCreate; the seed task, the message handler and the permission callbacks all
     * read it, so they depend on onCreate having run first.
     */
    public SharedPreferences prefs;

    // Fills the songs table with the bundled ringtones.
    public class SongSeedTask extends AsyncTask<String, String, String> {

        /**
         * Used both to build the database helper and for the progress call made before the
         * background work starts.
         */
        public Context context;
        public SongDatabaseHelper dbHelper;

        public SongSeedTask(Context context) {
            this.context = context;
            // Each task builds its own helper, so a seeding run does not share a helper instance
            // with other code.
            dbHelper = new SongDatabaseHelper(context);
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            AppState.showSeedingProgress(context);
        }

        /**
         * Opens a writable database, inserts one row into songs with four string columns, and
         * closes the database again, so the 42 calls in doInBackground each open and close it
         * once.
         */
        private void insertSong(String name, String category, String favourite, String showName) {
            SQLiteDatabase db = dbHelper.helper.getWritableDatabase();
            ContentValues values = ContentValuesFactory.create("name", name, "category", category);
            values.put("favourite", favourite);
            values.put("showName", showName);
            db.insert("songs", null, values);
            db.close();
        }

        @Override
        public String doInBackground(String... strings) {
            // Clearing the table first means a rerun, for example after the process died before
            // onPostExecute stored lastVersion, does not duplicate any row.
            dbHelper.helper.getWritableDatabase().delete("songs", null, null);
            // Every row has category "1" and favourite "0"; name is the lowercase key and showName
            // the title shown for it.
            insertSong("devahodevaganpati", "1", "0", "O Deva ho Deva Ganpati Deva");
            insertSong("devahodevaganpatideva", "1", "0", "Deva ho Deva Ganpati Deva");
            insertSong("gajannasheganray", "1", "0", "Gajanana Shri Ganraya");
            insertSong("ganeshdevakarutamari", "1", "0", "Ganesh Deva Karu Tari Seva");
            insertSong("ganeshringtone1", "1", "0", "Ganesh Ringtone 1");
            insertSong("ganeshringtone2", "1", "0", "Ganesh Ringtone 2");
            insertSong("ganeshringtone3", "1", "0", "Ganesh Ringtone 3");
            insertSong("ganeshringtone4", "1", "0", "Ganesh Ringtone 4");
            insertSong("ganeshringtone5", "1", "0", "Ganesh Ringtone 5");
            insertSong("ganeshringtone6", "1", "0", "Ganesh Ringtone 6");
            insertSong("ganeshringtone7", "1", "0", "Ganesh Ringtone 7");
            insertSong("ganeshringtone8", "1", "0", "Ganesh Ringtone 8");
            insertSong("ganeshringtone9", "1", "0", "Ganesh Ringtone 9");
            insertSong("ganeshringtone10", "1", "0", "Ganesh Ringtone 10");
            insertSong("ganeshringtone11", "1", "0", "Ganesh Ringtone 11");
            insertSong("ganeshringtone12", "1", "0", "Ganesh Ringtone 12");
            insertSong("gannaygandevtay", "1", "0", "Gana Naayakaaya");
            insertSong("ganpatiaayo", "1", "0", "Ganpati Aayo Bapa");
            insertSong("ganpatibapa", "1", "0", "Ganpati Bapa");
            insertSong("ganpatibapamoriya", "1", "0", "Ganpati Bapa Moriya");
            insertSong("ganpatibapanotification", "1", "0", "Ganpati Bapa Notification");
            insertSong("ganpatikiseva", "1", "0", "Ganpati Ki Seva");
            insertSong("garmepadharo", "1", "0", "Ghar Me Padharo");
            insertSong("jayganeshjayganesh", "1", "0", "Jay Ganesh Jay Ganesh");
            insertSong("jayganeshjayganeshinst", "1", "0", "Jay Ganesh Instrumental");
            insertSong("jayjayganpati", "1", "0", "Jay Jay Ganpati");
            insertSong("omganganpatey", "1", "0", "Om Gan Ganpate Namo 1");
            insertSong("omganganpatyey", "1", "0", "Om Gan Ganpate Namo 2");
            insertSong("omgangapatayey", "1", "0", "Om Gan Ganpate Namo 3");
            insertSong("omshreeganeshay", "1", "0", "Om Shri Ganeshaya Namaha");
            insertSong("omshreemhrim", "1", "0", "Om Shrim Hrim Klim 1");
            insertSong("omshreemhrim2", "1", "0", "Om Shrim Hrim Klim 2");
            insertSong("prathamshree", "1", "0", "Pratham Shree Ganesh");
            insertSong("sambosutay", "1", "0", "Shambhu Sutaya");
            insertSong("shell", "1", "0", "Shell");
            insertSong("shreeganesha", "1", "0", "Shree Ganeshaya Namaha");
            insertSong("shreemadganesh", "1", "0", "Shree Man Ganesha");
            insertSong("shukhkartadukhkarta", "1", "0", "Sukh Karta Dukh Harta");
            insertSong("sidurlalchadayo", "1", "0", "Shendur Lal Chadhayo");
            insertSong("vakrtundmahaai", "1", "0", "Vakratunda Mahakaya 1");
            insertSong("vakrtundmahakai", "1", "0", "Vakratunda Mahakaya 2");
            insertSong("vigneshwaray", "1", "0", "Vigneshwaraya Vardaya");
            // The result is not used; onPostExecute receives null.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Reached only after all inserts finish, so lastVersion becomes 2 and later launches
            // skip seeding; the inner class writes through the activity's prefs field.
            AppState.markSeedingDone();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("lastVersion", 2);
            editor.apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ganesh_mainactivity);
        interstitialAd = new InterstitialAdHelper(this);
        // The ad unit id and the listener are set before loadAd is called below.
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_fb1));
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        AdRequestData.Builder interstitialBuilder = new AdRequestData.Builder();
        interstitialBuilder.params.requestAgent = "android_studio:ad_template";
        interstitialAd.loadAd(new AdRequestData(interstitialBuilder));

        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnectedOrConnecting.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // Without a connection the banner is neither made visible nor loaded, and it keeps the
        // visibility set in the layout.
        if (isConnected) {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequestData.Builder bannerBuilder = new AdRequestData.Builder();
            mAdView.loadAd(new AdRequestData(bannerBuilder));
        }

        // Must come before the seeding check and the permission check below, which both read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A fresh install reads the default 0, and since 0 < 2 it seeds; after onPostExecute
        // stores 2, the test is false and seeding is skipped.
        if (prefs.getInt("lastVersion", 0) < 2) {
            new SongSeedTask(this).execute("");
        }

        // Frees a player left by an earlier instance, for example when the activity is recreated,
        // before the static field is replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.stop();

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Below Android M there are no runtime permissions, so the pager is built at once; on M
        // and later it is built directly only if "permission" was stored as true before.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                prefs.getBoolean("permission", false)) {
            setupPager();
        } else {
            requestWritePermission();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Shows the interstitial when one is loaded; otherwise it opens the About activity
        // directly.
        if (id == R.id.action_about) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                startActivity(new Intent(this, Ganesh_Aboutactivity.class));
            }
        }

        // Returning false lets normal menu processing go on after this handler for every item.
        return false;
    }

    /**
     * Created during construction of the activity, so messages posted to it run on the main
     * thread; message 0 builds the pager only if "permission" is still true.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && prefs.getBoolean("permission", false)) {
                setupPager();
            }
            // False lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 carries contact permission results, and code 5 carries the results of
        // requestWritePermission.
        switch (requestCode) {

            case 1: {
                // An interrupted request delivers empty arrays, and this returns without changing
                // anything.
                if (grantResults.length <= 0) return;

                // Results are read by position: entry 0 is taken as the read result and entry 1 as
                // the write result.
                boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (readGranted && writeGranted) {
                    // With both granted, the download starts using the stored "url" preference, or
                    // null when none is stored, and type 100.
                    new RingtoneDownloadTask(AppState.downloadFolder, AppState.ringtoneTitle,
                            prefs.getString("url", null),
                            100, this).execute("");
                } else {
                    // On M and later, shouldShowRequestPermissionRationale is false after the user
                    // chose not to be asked again, so that case records "isDenied"; below M it is
                    // always recorded.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                            || !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                            || !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("isDenied", true);
                        editor.apply();
                    }
                }
                break;
            }

            case 5: {
                // Each result is handled on its own: any granted entry sets "permission" and
                // schedules the pager; a denied entry asks again unless the user chose never.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("permission", true);
                        editor.apply();
                        // The pager is built through the handler, after this callback returns,
                        // rather than from inside it.
                        messageHandler.sendEmptyMessage(0);
                    } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                        // The new request comes back to this case with its own results.
                        requestWritePermission();
                    }
                }
            }
            break;
            default:
                // Any other request code goes to the superclass, which passes it on to fragments.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On M and later, when the app may not change system settings, shows a dialog whose OK and
     * Cancel listeners take over; the pager below is still built without waiting for the dialog.
     */
    public void setupPager() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                DialogHelper.Builder builder = new DialogHelper.Builder(this);
                builder.params.title = getString(R.string.sys_permission);
                builder.params.message = getString(R.string.permission_msg);
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new PermissionOkListener(this));
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new PermissionCancelListener(this));
                builder.create().show();
            }
        }

        pager = findViewById(R.id.pager);

        // A single tab titled with R.string.hot.
        Ganesh_MainActivity.pagerAdapter = new RingtonePagerAdapter(
                getSupportFragmentManager(), new CharSequence[]{
                getResources().getString(R.string.hot)
        });
        pager.setAdapter(Ganesh_MainActivity.pagerAdapter);

        // Tell the pager and other observers that the adapter's data changed.
        Ganesh_MainActivity.pagerAdapter.notifyDataSetChanged();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Switching pages stops any ringtone preview that is playing.
                mediaPlayer.stop();
                // The fragment is looked up by the tag the adapter stored for position i, and its
                // onResume is then called directly.
                String tag = pagerAdapter.fragmentTags.get(i);
                currentFragment = tag != null
                        ? pagerAdapter.fragmentManager.findFragmentByTag(tag) : null;
                if (currentFragment != null) {
                    currentFragment.onResume();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 returns from a contact pick, and code 3 returns from the system write-settings
        // screen.
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    Cursor cursor;
                    try {
                        String contactId = null;
                        String name = null;
                        Uri contactUri = data.getData();
                        // Only the id and the display name of the picked contact are queried;
                        // getColumnIndexOrThrow throws if a column is absent.
                        cursor = getContentResolver().query(contactUri,
                                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                                null, null, null);
                        cursor.moveToFirst();

                        // Phone._ID and Contacts._ID are both the "_id" column, so contactId holds
                        // the contact id used as the update selection argument, not a phone
                        // number.
                        int cid = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID);
                        contactId = cursor.getString(cid);
                        cid = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                        name = cursor.getString(cid);
                        cursor.close();

                        ContentValues contentValues = new ContentValues();
                        // Sets CUSTOM_RINGTONE on the contact row whose _ID matches, using the URI
                        // held in AppState.
                        contentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, AppState.contactRingtoneUri);
                        getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues,
                                ContactsContract.Contacts._ID + " = ?", new String[]{contactId});

                        Toast.makeText(this, AppState.ringtoneTitle + " " + getString(R.string.success_contact_ring) + " " + name, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case 3:
                // The download runs only if the user actually granted write-settings access on the
                // system screen; it passes a null url and AppState.downloadType.
                if (Settings.System.canWrite(this)) {
                    new RingtoneDownloadTask(AppState.downloadFolder, AppState.ringtoneTitle,
                            null, AppState.downloadType, this).execute("");
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity directly.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If the WRITE_SETTINGS check is not granted, asks for WRITE_EXTERNAL_STORAGE under request
     * code 5, whose result onRequestPermissionsResult handles.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestWritePermission() {
        int settings = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (settings != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The list holds either zero or one entry, so no request is made when the check already
        // passes.
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(
                    new String[listPermissionsNeeded.size()]), 5);
        }

        // When "permission" is already true, the pager is built right away, separately from any
        // pending code 5 result, which may build it again through the handler.
        if (prefs.getBoolean("permission", false)) {
            setupPager();
        }
    }
}
