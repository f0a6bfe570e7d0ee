/*
 * Forwards lifecycle events to MyApplication: only ON_START calls onMoveToForeground, and other
 * events or onAny dispatches do nothing. With a logger, bit 1 of its "onMoveToForeground" entry
 * guards the call.
 */
package com.velvovex.ganeshringtonesnew.ganesh.ringtones.activity;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;

import unnamed.MethodCallsLogger;

public class MyApplication_LifecycleAdapter {

    public final MyApplication application;

    public final void callMethods(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                HashMap<String, Integer> calledMethods = logger.mCalledMethods;
                Integer mask = calledMethods.get("onMoveToForeground");
                int previous = mask != null ? mask : 0;
                // For example, no entry gives 0, so bit 1 is stored and the call runs; a second
                // dispatch reads 1 and returns early.
                boolean alreadyCalled = (previous & 1) != 0;
                calledMethods.put("onMoveToForeground", previous | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            application.onMoveToForeground();
        }
    }

    public MyApplication_LifecycleAdapter(MyApplication application) {
        this.application = application;
    }
}
