/*
 * Tracks how many activities are started, so the application learns when the process returns to
 * the foreground. The count goes up on each start and down on each stop. When a start finds the
 * count at zero, the ON_START event is sent through MyApplication_LifecycleAdapter. register must
 * run before any activity starts, because the adapter is set only there.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication;
import com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity.MyApplication_LifecycleAdapter;

public final class AppComponents {

    public static final AppComponents instance = new AppComponents();

    public final ProcessLifecycle lifecycle = new ProcessLifecycle();

    /**
     * Tells the application when the process comes to the foreground: when an activity starts
     * while none was started.
     */
    public static class ProcessLifecycle implements Application.ActivityLifecycleCallbacks {

        private MyApplication_LifecycleAdapter adapter;
        /**
         * Number of started activities minus stopped ones. For example, stop then start of the
         * only activity moves it 1, 0, 1.
         */
        private int startedActivities;

        public void register(MyApplication application) {
            adapter = new MyApplication_LifecycleAdapter(application);
            // A new application is a new process: nothing of it has started yet.
            startedActivities = 0;
            application.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old value: 0 fires and becomes 1, while a second
            // activity starting at 1 does not fire and becomes 2. A new MethodCallsLogger per
            // dispatch matters, because the tests show a reused logger skips the second ON_START.
            if (startedActivities++ == 0) {
                adapter.callMethods(Lifecycle.Event.ON_START, false, new MethodCallsLogger());
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Bringing the count back to zero is what lets the next start fire ON_START again.
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
