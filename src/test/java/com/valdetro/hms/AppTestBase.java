package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timetable.TimetableServer;

/** Runs the timetable server stand-in on 127.0.0.1 and points the app's HTTP and HTTPS stack at it through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        if (TimetableServer.server == null) {
            int port = TimetableServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(TimetableServer.tunnel.getLocalPort()));
        }
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
    }

    /** Asserts that the screen started the running status of the train for today; returns that intent. */
    public static Intent assertOpensRun(Activity from, String trainNo) {
        Intent run = shadowOf(from).getNextStartedActivity();
        assertEquals(CtrActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(trainNo, run.getStringExtra("train_no"));
        assertEquals(LocalDate.now().toString(), run.getStringExtra("train_date"));
        return run;
    }

    /** A new row of the adapter, bound to the item at the position. */
    public static <H extends RecyclerView.ViewHolder> H row(RecyclerView.Adapter<H> adapter, int position) {
        H holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Asserts that the refresh tells the list at once, before any answer, that its rows are gone. */
    public static void assertRefreshTellsList(RecyclerView list, Runnable refresh) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.hasPendingAdapterUpdates());
        refresh.run();
        assertTrue(list.hasPendingAdapterUpdates());
    }

    /** Volley's network threads alive now; a queue that is stopped once it has answered leaves none behind. */
    public static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Runs the main looper until the condition holds (Volley delivers there), failing after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
