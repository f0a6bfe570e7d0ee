/*
 * Robolectric tests drive the whole app through its launcher activity, with PhoneProvider
 * registered as both the media store and contacts, and a paused executor for AsyncTasks. Because
 * of the paused executor, each test decides when background work runs. Most tests launch, answer
 * the storage request with code 5, then act on the list, the menu or the app-open ad state kept on
 * MyApplication. They then check files, system settings, toasts and started intents. The helpers
 * keep the order the app needs: background tasks run before the main looper idles, and setAs
 * launches with storage granted before long-pressing a title.
 */
package com.velvovex.ganeshringtonesnew.ganesh.ringtones;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.*;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_Aboutactivity;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_MainActivity;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication_LifecycleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import unnamed.AdRequestHolder;
import unnamed.MethodCallsLogger;
import unnamed.SongDatabaseHelper;

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The application Robolectric built from the manifest; the tests read ad fields straight off
     * it.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * AsyncTasks queue here and run only when runAll is called, so tests can check state before a
     * save finishes.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private PhoneProvider media, contacts;
    private Ganesh_MainActivity activity;

    // The phone's media store and contacts: what the app adds and changes there.
    public static class PhoneProvider extends ContentProvider {
        /**
         * The last uri returned by insert: the given uri with id 9 appended.
         */
        Uri inserted;
        ContentValues updated;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/wav"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return inserted = ContentUris.withAppendedId(uri, 9);
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Only contact 7 exists. Any other id throws, and the app shows the message that
            // starts with No contact.
            if (!uri.getLastPathSegment().equals("7")) throw new IllegalArgumentException("No contact " + uri);
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"7", "Asha"});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The contact update must target id 7 through its selection argument.
            assertArrayEquals(new String[]{"7"}, args);
            updated = values;
            return 1;
        }
    }

    @Before
    public void phone() {
        // Must run before any launch, so the seeding task also queues on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // One provider class registered under two authorities gives two separate instances, so
        // media and contacts each record their own insert and update.
        media = Robolectric.setupContentProvider(PhoneProvider.class, MediaStore.AUTHORITY);
        contacts = Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
    }

    private ActivityController<Ganesh_MainActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest names the main screen as the launcher before building it.
        assertEquals(Ganesh_MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<Ganesh_MainActivity> controller =
                Robolectric.buildActivity(Ganesh_MainActivity.class, intent).setup();
        activity = controller.get();
        // Runs the seeding that the launch queued.
        runTasks();
        return controller;
    }

    // Runs the app's background tasks and what they post back.
    private void runTasks() {
        // Order matters: background work runs first, then the main-thread callbacks it posted,
        // such as onPostExecute.
        background.runAll();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A first launch on which the user grants storage.
    private void launchGranted() {
        launch();
        answer(5, PERMISSION_GRANTED, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void answer(int requestCode, int result, String... permissions) {
        // Both result slots carry the same value, which covers the two-permission contact request;
        // a single storage permission simply gets it twice.
        activity.onRequestPermissionsResult(requestCode, permissions, new int[]{result, result});
        idle();
    }

    private void allowWriteSettings(boolean allowed) {
        // The tests toggle the write-settings app-op for this uid and package to allow or refuse
        // writing system settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ListView list() {
        return activity.findViewById(android.R.id.list);
    }

    private int songCount() {
        // Opens the same songs.db the app seeded, in order to count its rows.
        SQLiteDatabase db = new SongDatabaseHelper(app).helper.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, "songs");
    }

    @Test
    public void appStartTracksActivitiesAndMakesTheAdManager() {
        launch();
        assertSame(activity, app.currentActivity);
        assertSame(app, app.appOpenManager.application);
    }

    @Test
    public void comingBackToTheForegroundShowsTheHeldAdAndFetchesTheNext() {
        ActivityController<Ganesh_MainActivity> controller = launch();
        AdRequestHolder first = app.adRequest;
        assertNull(first.remoteAd.shownOver);
        // Stop then start takes the started-activity count 1, 0, 1, so ON_START is dispatched
        // again and the held ad is shown.
        controller.pause().stop().start();
        assertSame(activity, first.remoteAd.shownOver);
        // After the ad is shown, the held ad is dropped and a new one is fetched.
        assertNotSame(first, app.adRequest);
        assertNotNull(app.adRequest);
        assertFalse(app.isShowingAd);
    }

    @Test
    public void aSecondStartInOneDispatchIsSkipped() {
        launch();
        // A second adapter acts on the same application, and reusing one logger across two
        // ON_START calls makes the second call do nothing.
        MyApplication_LifecycleAdapter adapter = new MyApplication_LifecycleAdapter(app);
        MethodCallsLogger logger = new MethodCallsLogger();
        adapter.callMethods(Lifecycle.Event.ON_START, false, logger);
        AdRequestHolder second = app.adRequest;
        adapter.callMethods(Lifecycle.Event.ON_START, false, logger);
        assertNull(second.remoteAd.shownOver);
        assertSame(second, app.adRequest);
    }

    @Test
    public void anAdOlderThanFourHoursIsFetchedAgainNotShown() {
        ActivityController<Ganesh_MainActivity> controller = launch();
        AdRequestHolder old = app.adRequest;
        controller.pause().stop();
        // Four hours is 14,400,000 ms, so the ad's age is not below MAX_AD_AGE_MS. It counts as
        // unavailable and a new ad is fetched instead of the old one being shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
        controller.start();
        assertNull(old.remoteAd.shownOver);
        assertNotSame(old, app.adRequest);
    }

    @Test
    public void mainScreenHasItsViewsAndLoadsAdsWhenConnected() {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void withNoNetworkTheBannerStaysHidden() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void firstLaunchSeedsTheSongsUnderAProgressDialog() {
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The progress dialog was shown during seeding and dismissed once seeding finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(42, songCount());
        // Seeding also records version 2 under lastVersion; the second-launch test shows seeding
        // is not repeated after that.
        assertEquals(2, prefs().getInt("lastVersion", 0));
    }

    @Test
    public void secondLaunchDoesNotSeedAgain() {
        launch();
        // Deleting one row between launches proves the second launch did not seed again: 42 rows
        // minus 1 gives 41.
        new SongDatabaseHelper(app).helper.getWritableDatabase().delete("songs", "name = 'shell'", null);
        launch();
        assertEquals(41, songCount());
    }

    @Test
    public void grantingStorageShowsTheListWithNoSettingsDialogWhileWritable() {
        launch();
        // Request code 5 is the storage request made on launch.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(5, PERMISSION_GRANTED, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(prefs().getBoolean("permission", false));
        assertEquals(activity.getString(R.string.hot), activity.pager.getAdapter().getPageTitle(0));
        assertEquals(42, list().getCount());
        assertEquals("O Deva ho Deva Ganpati Deva", list().getItemAtPosition(0));
        // The latest alert dialog is still the seeding progress dialog, so no settings dialog
        // appeared while writing was allowed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void denyingStorageAsksAgainUntilTheUserSaysNever() {
        launch();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ShadowPackageManager phone = shadowOf(app.getPackageManager());
        // When a rationale should be shown, a denial asks again. Without one, as after never ask
        // again, the last request stays the same object.
        phone.setShouldShowRequestPermissionRationale(storage, true);
        Object first = shadowOf(activity).getLastRequestedPermission();
        answer(5, PERMISSION_DENIED, storage);
        Object again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        phone.setShouldShowRequestPermissionRationale(storage, false);
        answer(5, PERMISSION_DENIED, storage);
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertFalse(prefs().getBoolean("permission", false));
    }

    @Test
    public void onceGrantedLaterLaunchesShowTheListAtOnce() {
        launchGranted();
        launch();
        // A grant remembered from the earlier launch means this launch makes no new request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(42, list().getCount());
    }

    @Test
    public void settingsDialogOkOpensTheSystemScreenAndCancelCloses() {
        allowWriteSettings(false);
        launchGranted();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Drops the intents started so far, so the next one read is the one from the button.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(activity.getString(R.string.sys_permission), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), opened.getData());

        // A fresh launch shows the settings dialog again for the cancel check.
        launch();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingTitlesPlaysEachAndAPageChangeStopsAndRefreshes() {
        launchGranted();
        String[] names = {"devahodevaganpati", "devahodevaganpatideva"};
        for (int i = 0; i < 2; i++) {
            DataSource source = DataSource.toDataSource(app,
                    Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + names[i]));
            // Registers the resource as playable media lasting 20 ms with no preparation delay, so
            // prepare succeeds.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(20, 0));
            shadowOf(list()).performItemClick(i);
            assertEquals(source, shadowOf(Ganesh_MainActivity.mediaPlayer).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Ganesh_MainActivity.mediaPlayer).getState());
        }

        // The first fragment is the first page's list.
        ListFragment page = (ListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Object shown = page.getListAdapter();
        // The pager's listeners are read by reflection so a page selection can be fired directly.
        List<ViewPager.OnPageChangeListener> listeners =
                ReflectionHelpers.getField(activity.pager, "mOnPageChangeListeners");
        listeners.get(0).onPageSelected(0);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(Ganesh_MainActivity.mediaPlayer).getState());
        // A new adapter instance shows the list was reloaded on the page change.
        assertNotSame(shown, page.getListAdapter());
    }

    // Set a ringtone: long-presses the title at position and picks what to set it as.
    private void setAs(int position, int choice) {
        launchGranted();
        // A null view is enough because the listener uses only the position.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, position, 0);
        // choice indexes the set-as items through SET_AS_TYPES: 0 is ringtone, 1 is notification
        // and 3 is contact.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
    }

    private void assertSaved(String name, String setting) {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones/" + name + ".wav").isFile());
        // The setting must end with the authority and path of the uri the media provider returned,
        // which ends in id 9.
        assertTrue(Settings.System.getString(app.getContentResolver(), setting)
                .endsWith(media.inserted.getEncodedAuthority() + media.inserted.getEncodedPath()));
    }

    @Test
    public void notificationIsSavedAndSetWhileSettingsAreWritable() {
        setAs(20, 1);
        runTasks();
        assertSaved("ganpatibapanotification", Settings.System.NOTIFICATION_SOUND);
    }

    @Test
    public void ringtoneWaitsForTheWriteSettingsScreen() {
        allowWriteSettings(false);
        setAs(3, 0);
        // Without write permission, setAs opened the settings screen for a result instead of
        // saving.
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(3, asked.requestCode);
        allowWriteSettings(true);
        // Even a cancelled result leads to the save once the permission is allowed.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        runTasks();
        assertSaved("ganeshdevakarutamari", Settings.System.RINGTONE);
    }

    // Contact ringtone, then a picked contact that cannot be read.
    @Test
    public void contactRingtoneIsSetOnThePickedContact() {
        // Choice 3 maps to type 100, a contact ringtone, which first requests contacts permission
        // with code 1.
        setAs(34, 3);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(1, PERMISSION_GRANTED, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        runTasks();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(1, picker.requestCode);
        // Picking contact 7 writes the saved media uri into that contact's custom ringtone column.
        pick(picker, 7);
        assertEquals(media.inserted.toString(), contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Shell " + activity.getString(R.string.success_contact_ring) + " Asha",
                ShadowToast.getTextOfLatestToast());
        pick(picker, 8);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No contact "));
    }

    private void pick(IntentForResult picker, long id) {
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
    }

    @Test
    public void denyingContactsIsRemembered() {
        setAs(34, 3);
        answer(1, PERMISSION_DENIED, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // A contacts denial is remembered under isDenied.
        assertTrue(prefs().getBoolean("isDenied", false));
    }

    // About: first through the loaded interstitial, then at once.
    @Test
    public void aboutOpensAfterTheInterstitialThenAtOnce() {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.about), toolbar.getMenu().findItem(R.id.action_about).getTitle());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // Showing the interstitial leaves it unloaded, and the About screen opens after the ad
        // closes.
        assertFalse(activity.interstitialAd.isLoaded());
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ganesh_Aboutactivity.class.getName(), about.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(Ganesh_Aboutactivity.class, about).setup().get()
                .findViewById(R.id.about_text);
        assertEquals(activity.getString(R.string.about_text), text.getText().toString());

        // With no interstitial loaded, the second click opens About at once.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ganesh_Aboutactivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void backClosesTheMainScreen() {
        launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
