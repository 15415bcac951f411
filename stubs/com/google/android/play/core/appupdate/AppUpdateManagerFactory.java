// Stand-in for Play Core in-app update's AppUpdateManagerFactory: one manager per application.
package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AppUpdateManagerFactory {
    private static final Map<Context, AppUpdateManager> managers = new WeakHashMap<>();

    public static synchronized AppUpdateManager create(Context context) {
        Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AppUpdateManager manager = managers.get(application);
        if (manager == null) {
            manager = new AppUpdateManager();
            managers.put(application, manager);
        }
        return manager;
    }
}
