/*
 * Robolectric tests for the smaller screens: the splash screen's suppress choice and its timed
 * start of MainActivity2, the logging of a search query, one run of MyWorker under a test
 * WorkManager, and the opening text of the about and disclaimer screens.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class ScreensTest extends AppTestBase {

    /**
     * Builds the screen through create, start and resume, takes the first view in the content
     * frame as its layout, and returns the text of that layout's second child; a screen whose
     * second child is not a TextView fails here with a ClassCastException.
     */
    private String bodyText(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(1)).getText().toString();
    }

    @Test
    public void splashStoresSuppressChoiceAndOpensMainAfterThreeSeconds() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        activity.suppressCheckBox.setChecked(true);
        // The preference is read before any time passes on the main looper, so the choice must be
        // stored as soon as the box is checked.
        assertTrue(prefs().getBoolean("supressSplash", false));
        // Nothing may start after 2 seconds; the further 1 second reaches the 3-second mark (2 + 1
        // = 3), when MainActivity2 must start and the splash must finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchResultsLogsTheSearchQueryOnly() {
        Robolectric.buildActivity(SearchResultsActivity.class, new Intent(Intent.ACTION_VIEW).putExtra(SearchManager.QUERY, "x")).setup();
        // The tag is used as it stands, trailing quote included; the ACTION_VIEW launch must log
        // nothing under it, and only the ACTION_SEARCH launch logs its query.
        assertTrue(ShadowLog.getLogsForTag("query'").isEmpty());
        Robolectric.buildActivity(SearchResultsActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "31413")).setup();
        assertEquals("31413", ShadowLog.getLogsForTag("query'").get(0).msg);
    }

    @Test
    public void scheduledWorkerSucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test WorkManager must be set up before getInstance so the instance uses the
        // synchronous executor, which lets the state be read right after enqueue with no waiting.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        workManager.enqueue(request).getResult().get();
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
    }

    @Test
    public void aboutShowsItsText() {
        assertTrue(bodyText(AboutActivity.class).startsWith("This app shows the running status"));
    }

    @Test
    public void disclaimerShowsItsText() {
        assertTrue(bodyText(DisclaimerActivity.class).startsWith("Times and delays shown here"));
    }
}
