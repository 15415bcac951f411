/*
 * Tests the main screen's toolbar, tabs, ad view, menu, topic subscriptions and in-app update
 * start. The topics set from FirebaseMessaging is cleared before each test, and the tests compare
 * it after screens are built and menu items are selected. menu builds a new RoboMenu for the
 * activity. select fires an item, idles the main looper and returns the intent that was started.
 * target reduces that intent to its class name. The update test sets the availability on the
 * AppUpdateManager from AppUpdateManagerFactory and reads the update types started through it.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valdetro.hms.ui.login.LoginActivity;

import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class MainActivity2Test extends AppTestBase {

    private final Set<String> topics = FirebaseMessaging.getInstance().topics;

    @Before
    public void clearTopics() {
        topics.clear();
    }

    private Menu menu(MainActivity2 activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * The looper is idled after the selection so posted work runs before the started intent is
     * read. If nothing was started, the result is null and target would throw.
     */
    private Intent select(MainActivity2 activity, int id) {
        activity.onOptionsItemSelected(menu(activity).findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String target(MainActivity2 activity, int id) {
        return select(activity, id).getComponent().getClassName();
    }

    @Test
    public void showsToolbarTabsAdAndSubscribesCustomTopic() {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("SSTS", toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Trains between", tabs.getTabAt(0).getText().toString());
        assertEquals("Trains on run", tabs.getTabAt(1).getText().toString());
        assertEquals("Section", tabs.getTabAt(2).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // With no preferences written, creating the screen subscribes to "custom", and the menu
        // below offers unsubscribe.
        assertTrue(topics.contains("custom"));
    }

    @Test
    public void menuShowsLoginOrLogoutAndSubscribeOrUnsubscribeByState() {
        // The controller is kept so the same activity can be paused and resumed after the
        // preferences change. The menu is then built again to show the new state.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        Menu menu = menu(controller.get());
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.logout).isVisible());
        assertTrue(menu.findItem(R.id.unsubscribe).isVisible());
        assertFalse(menu.findItem(R.id.subscribe_n).isVisible());

        prefs().edit().putBoolean("logged_in", true).putBoolean("subscribed", false).commit();
        controller.pause().resume();
        menu = menu(controller.get());
        assertFalse(menu.findItem(R.id.login).isVisible());
        assertTrue(menu.findItem(R.id.logout).isVisible());
        assertFalse(menu.findItem(R.id.unsubscribe).isVisible());
        assertTrue(menu.findItem(R.id.subscribe_n).isVisible());
    }

    @Test
    public void menuLogsOutTogglesSubscriptionAndOpensScreens() {
        prefs().edit().putBoolean("logged_in", true).putBoolean("subscribed", false).commit();
        // "device" is added first so the logout can be seen removing it. Because subscribed is
        // false, creating the screen adds no "custom".
        topics.add("device");
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertFalse(topics.contains("custom"));

        // The order matters, since each selection acts on the preferences the previous one left.
        // Logout clears logged_in and "device", subscribe_n sets subscribed and adds "custom", and
        // unsubscribe undoes that.
        select(activity, R.id.logout);
        assertFalse(prefs().getBoolean("logged_in", true));
        assertFalse(topics.contains("device"));
        select(activity, R.id.subscribe_n);
        assertTrue(prefs().getBoolean("subscribed", false));
        assertTrue(topics.contains("custom"));
        assertEquals("Notification on", ShadowToast.getTextOfLatestToast());
        select(activity, R.id.unsubscribe);
        assertFalse(prefs().getBoolean("subscribed", true));
        assertFalse(topics.contains("custom"));

        // The mail item starts a chooser, and the send intent with the subject is wrapped inside
        // it as EXTRA_INTENT.
        Intent mail = select(activity, R.id.mail_us);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback on SSTS app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent share = select(activity, R.id.menu_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out ssts app"));
        assertEquals(AboutActivity.class.getName(), target(activity, R.id.about));
        assertEquals(DisclaimerActivity.class.getName(), target(activity, R.id.disclaimer));
        assertEquals(MsgActivity.class.getName(), target(activity, R.id.menu_msg));
        assertEquals(LoginActivity.class.getName(), target(activity, R.id.login));
    }

    @Test
    public void startsImmediateUpdateOnlyWhenOneIsAvailable() {
        AppUpdateManager manager = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity2.class).setup();
        // With the manager's default availability, setup starts no update flow. With
        // UPDATE_AVAILABLE, setup starts one flow of type 1.
        assertTrue(manager.startedUpdateTypes.isEmpty());

        manager.updateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals(Arrays.asList(1), manager.startedUpdateTypes);

        manager.startedUpdateTypes.clear();
        manager.updateAvailability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
        // With an update already in progress, create and start begin nothing, and the flow of type
        // 1 starts only once postCreate and resume run.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).create().start();
        assertTrue(manager.startedUpdateTypes.isEmpty());
        controller.postCreate(null).resume();
        assertEquals(Arrays.asList(1), manager.startedUpdateTypes);
    }
}
