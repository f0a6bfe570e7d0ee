package com.velvovex.ganeshringtonesnew.ganesh.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_MainActivity;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SongDatabaseHelper;

public class AppStartTest extends AppTest {

    @Test
    public void appStartTracksActivitiesAndMakesTheAdManager() throws Exception {
        MyApplication application = (MyApplication) app;
        Ganesh_MainActivity activity = launch().get();
        assertSame(activity, application.currentActivity);
        assertSame(application, application.appOpenManager.application);
    }

    @Test
    public void mainScreenHasItsViewsAndLoadsAdsWhenConnected() throws Exception {
        Ganesh_MainActivity activity = launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertTrue(activity.findViewById(R.id.pager) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.interstitialAd.isLoaded());
        assertTrue(Ganesh_MainActivity.mediaPlayer != null);
    }

    @Test
    public void withNoNetworkTheBannerStaysHiddenAndNoAppOpenAdLoads() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MyApplication application = (MyApplication) app;
        Ganesh_MainActivity activity = launch().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertNull(application.adRequest);
        assertFalse(application.isLoading);
    }

    @Test
    public void firstLaunchSeedsTheSongsUnderAProgressDialog() throws Exception {
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(42, songCount());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("lastVersion", 0));
        Cursor cursor = songs().rawQuery("SELECT showName FROM songs WHERE name = 'shell'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Shell", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void secondLaunchDoesNotSeedAgain() throws Exception {
        launch();
        songs().delete("songs", "name = ?", new String[]{"shell"});
        launch();
        assertEquals(41, songCount());
    }

    @Test
    public void backClosesTheMainScreen() throws Exception {
        Ganesh_MainActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private SQLiteDatabase songs() {
        return new SongDatabaseHelper(app).helper.getWritableDatabase();
    }

    private int songCount() {
        Cursor cursor = songs().rawQuery("SELECT count(*) FROM songs", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
