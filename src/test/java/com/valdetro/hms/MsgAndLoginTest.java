/*
 * Tests the message screen and the login screen against the local server. The message tests check
 * that public messages show while logged out and that a resume after login fetches a third
 * message. They also check that a refresh empties the list at once and that overlapping fetches
 * list each message once. The login tests fill the form, click login and wait for the loading view
 * to hide. They then check the preferences, toasts, the "device" topic and whether the activity
 * finishes.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.trains.adapter.MessageAdapter;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valdetro.hms.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MsgAndLoginTest extends AppTestBase {

    /**
     * Each position gets a freshly bound holder, and its time and text are joined with one space,
     * as in "03-06-2024 07:45 31413 runs late ...".
     */
    private List<String> texts(MsgActivity activity) {
        MessageAdapter adapter = (MessageAdapter) activity.adapter;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MessageAdapter.ViewHolder holder = row(adapter, i);
            texts.add(holder.timeView.getText() + " " + holder.textView.getText());
        }
        return texts;
    }

    private LoginActivity fill(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        return activity;
    }

    private void login(LoginActivity activity) throws Exception {
        View loading = activity.findViewById(R.id.loading);
        activity.findViewById(R.id.login).performClick();
        // The loading view must be visible right after the click, before any answer. The wait then
        // ends once it is GONE, which means the request has been answered.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void messagesArePublicUntilLoggedInAndReloadOnRefresh() throws Exception {
        ActivityController<MsgActivity> controller = Robolectric.buildActivity(MsgActivity.class).setup();
        MsgActivity activity = controller.get();
        // While logged out, two messages arrive, and the one dated 03-06-2024 is listed ahead of
        // the one dated 02-06-2024.
        waitFor(() -> activity.messages.size() == 2 && !activity.swipeRefreshLayout.isRefreshing());
        assertEquals("03-06-2024 07:45 31413 runs late after signal failure near Dum Dum Jn.", texts(activity).get(0));
        assertEquals("02-06-2024 18:00 Platform 9 at Sealdah closed for works on Sunday.", texts(activity).get(1));

        // After logged_in is set and the screen resumes, the fetch returns three messages, and the
        // extra one sits at position 1.
        prefs().edit().putBoolean("logged_in", true).commit();
        controller.pause().resume();
        waitFor(() -> activity.messages.size() == 3);
        assertTrue(texts(activity).get(1).endsWith("Rake RK-12B due for maintenance after its last trip."));

        activity.onRefresh();
        // The adapter is empty immediately after onRefresh, before the new answer has arrived.
        assertEquals(0, activity.adapter.getItemCount());
        waitFor(() -> activity.messages.size() == 3 && !activity.swipeRefreshLayout.isRefreshing());

        // a refresh while the fetch of the last resume is still pending shows each message once
        long before = networkThreads();
        activity.fetchMessages();
        activity.onRefresh();
        waitFor(() -> networkThreads() <= before);
        // Three messages rather than six shows that the two overlapping fetches did not both
        // append their answers.
        assertEquals(3, activity.messages.size());
    }

    @Test
    public void loginSetsLoggedInWelcomesAndSubscribesDevice() throws Exception {
        // The topics are cleared first so the check below shows that the login itself added
        // "device".
        FirebaseMessaging.getInstance().topics.clear();
        LoginActivity activity = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "guard1", "secret1");
        login(activity);
        assertTrue(prefs().getBoolean("logged_in", false));
        assertEquals("Welcome guard1", ShadowToast.getTextOfLatestToast());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("device"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formRulesEnableLoginAndARefusedLoginStaysLoggedOut() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = activity.findViewById(R.id.login);
        EditText name = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);
        // A 5-character password keeps the button disabled and sets an error. "a@b" and a blank
        // name are refused as usernames. A full email address or a plain name with a 6-character
        // password enables the button.
        fill(activity, "guard1", "12345");
        assertFalse(button.isEnabled());
        assertNotNull(password.getError());
        fill(activity, "a@b", "123456");
        assertFalse(button.isEnabled());
        assertEquals("Not a valid username", name.getError().toString());
        fill(activity, "  ", "123456");
        assertFalse(button.isEnabled());
        fill(activity, "guard1@example.com", "123456");
        assertTrue(button.isEnabled());
        fill(activity, "guard1", "wrong1");
        assertTrue(button.isEnabled());

        login(activity);
        // The server refuses "wrong1", so logged_in stays unset, the activity does not finish and
        // no toast is shown.
        assertFalse(prefs().getBoolean("logged_in", false));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
