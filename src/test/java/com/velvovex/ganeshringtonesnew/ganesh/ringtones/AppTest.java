package com.velvovex.ganeshringtonesnew.ganesh.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    protected ActivityController<Ganesh_MainActivity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<Ganesh_MainActivity> controller = Robolectric.buildActivity(
                (Class<Ganesh_MainActivity>) launcher, intent).setup();
        runTasks();
        return controller;
    }

    /** Runs the app's background tasks and what they post back. */
    protected void runTasks() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches with the storage permission granted, as on a first launch. */
    protected Ganesh_MainActivity launchGranted() throws Exception {
        Ganesh_MainActivity activity = launch().get();
        answer(activity, 5, PackageManager.PERMISSION_GRANTED, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    /** The phone's answer to a permission request. */
    protected void answer(Activity activity, int requestCode, int result, String... permissions) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(requestCode, permissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the user lets this app write system settings. */
    protected void allowWriteSettings(boolean allowed) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    protected boolean pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false);
    }
}
