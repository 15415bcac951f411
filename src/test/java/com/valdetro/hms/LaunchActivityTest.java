/*
 * Checks the launcher's routing. next builds LaunchActivity with the given intent and returns the
 * class it started, and the preferences written between calls change the route. The launcher goes
 * to the splash screen by default and to the main screen once suppressSplash is set. A push extra
 * opens the message screen only when logged_in is also set.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchActivityTest extends AppTestBase {

    private String next(Intent start) {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesBySplashSettingAndPushForLoggedInUsers() {
        assertEquals(SplashScreenActivity.class.getName(), next(new Intent()));
        prefs().edit().putBoolean("supressSplash", true).commit();
        assertEquals(MainActivity2.class.getName(), next(new Intent()));
        Intent push = new Intent().putExtra("pushnotification", "new");
        assertEquals(MainActivity2.class.getName(), next(push));
        prefs().edit().putBoolean("logged_in", true).commit();
        assertEquals(MsgActivity.class.getName(), next(push));
    }
}
