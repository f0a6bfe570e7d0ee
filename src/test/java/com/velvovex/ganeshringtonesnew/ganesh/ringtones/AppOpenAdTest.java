package com.velvovex.ganeshringtonesnew.ganesh.ringtones;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity.Ganesh_MainActivity;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication_LifecycleAdapter;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AdRequestHolder;
import unnamed.MethodCallsLogger;

public class AppOpenAdTest extends AppTest {

    private final MyApplication application = (MyApplication) app;

    @Test
    public void comingBackToTheForegroundShowsTheHeldAdAndFetchesTheNext() throws Exception {
        ActivityController<Ganesh_MainActivity> controller = launch();
        AdRequestHolder first = application.adRequest;
        assertNotNull(first);
        assertNull(first.remoteAd.shownOver);

        controller.pause().stop();
        controller.start();
        assertSame(controller.get(), first.remoteAd.shownOver);
        assertNotNull(application.adRequest);
        assertNotSame(first, application.adRequest);
        assertFalse(application.isShowingAd);
    }

    @Test
    public void aSecondStartInOneDispatchIsSkipped() throws Exception {
        launch();
        MyApplication_LifecycleAdapter adapter = new MyApplication_LifecycleAdapter(application);
        MethodCallsLogger logger = new MethodCallsLogger();
        adapter.callMethods(Lifecycle.Event.ON_START, false, logger);
        AdRequestHolder second = application.adRequest;
        adapter.callMethods(Lifecycle.Event.ON_START, false, logger);
        assertNull(second.remoteAd.shownOver);
        assertSame(second, application.adRequest);
    }

    @Test
    public void anAdOlderThanFourHoursIsFetchedAgainNotShown() throws Exception {
        ActivityController<Ganesh_MainActivity> controller = launch();
        AdRequestHolder old = application.adRequest;
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
        controller.start();
        assertNull(old.remoteAd.shownOver);
        assertNotSame(old, application.adRequest);
    }
}
