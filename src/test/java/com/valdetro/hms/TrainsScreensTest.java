/*
 * Robolectric tests for the running-trains list, the trains-between-stations screen with its
 * progress dialog, and that screen's error path. The error path is reached by pointing the HTTP
 * proxy port at a port where nothing listens. between() opens the screen for SDAH to NH. The local
 * assertOpensRun adds checks of the org and dest extras to the inherited check of the train
 * number.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import app.trains.adapter.TrainAdapter;
import app.trains.adapter.TrainsBetweenAdapter;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import timetable.TimetableServer;

public class TrainsScreensTest extends AppTestBase {

    private TrainsBetwnStnsActivity between() {
        Intent intent = new Intent().putExtra("from_stn", "SDAH").putExtra("to_stn", "NH");
        return Robolectric.buildActivity(TrainsBetwnStnsActivity.class, intent).setup().get();
    }

    private void assertOpensRun(android.app.Activity from, String trainNo, String org, String dest) {
        Intent run = assertOpensRun(from, trainNo);
        assertEquals(org, run.getStringExtra("org"));
        assertEquals(dest, run.getStringExtra("dest"));
    }

    @Test
    public void trainsOnRunScreenListsRunningTrainsAndOpensRun() throws Exception {
        // The thread count taken before setup is the baseline. Waiting until the count falls back
        // to it shows the request threads of both loads have ended.
        long before = networkThreads();
        TrainsOnRunActivity activity = Robolectric.buildActivity(TrainsOnRunActivity.class).setup().get();
        waitFor(() -> activity.trains.size() == 2 && !activity.refreshLayout.isRefreshing());
        // each load's queue stops once answered
        assertRefreshTellsList(activity.recyclerView, activity::onRefresh);
        waitFor(() -> activity.trains.size() == 2 && networkThreads() <= before);
        TrainAdapter.ViewHolder h = row(activity.adapter, 1);
        // Row position 1 shows serial number 2, so serial numbers count from one.
        assertEquals("2", h.srlNoView.getText().toString());
        assertEquals("31422", h.trainNoView.getText().toString());
        assertEquals("KYI-->SDAH", h.orgDestView.getText().toString());
        assertEquals("A 06:30", h.lastStnTimeView.getText().toString());
        h.itemView.performClick();
        assertOpensRun(activity, "31422", "KYI", "SDAH");
    }

    @Test
    public void betweenScreenShowsProgressThenRowsAndOpensRun() throws Exception {
        TrainsBetwnStnsActivity activity = between();
        // The dialog is taken right after setup, before the wait. Its message must already be set
        // while the data loads.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(progress).getMessage().toString());
        waitFor(() -> !progress.isShowing());
        assertEquals(3, activity.trains.size());
        assertEquals("SDAH", activity.fromLabel.getText().toString());
        assertEquals("NH", activity.toLabel.getText().toString());
        TrainsBetweenAdapter.ViewHolder h = row(activity.adapter, 0);
        assertEquals("31411", h.trainNoView.getText().toString());
        assertEquals("SDAH 04:10 -> KYI 05:30", h.fromToTimeView.getText().toString());
        // Rebinding the same holder to position 2 works like RecyclerView reuse. The click after
        // the rebind must open 31415, the row bound last.
        activity.adapter.onBindViewHolder(h, 2);
        assertEquals("31415", h.trainNoView.getText().toString());
        assertEquals("12 Car MEMU", h.timeView.getText().toString());
        h.itemView.performClick();
        assertOpensRun(activity, "31415", "SDAH", "KYI");
    }

    @Test
    public void serverErrorClosesProgressAndLeavesListEmpty() throws Exception {
        int closed;
        // Opening a socket on port 0 takes a free port, and closing it at once leaves a port where
        // nothing listens. HTTP requests through the proxy then fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            TrainsBetwnStnsActivity activity = between();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertTrue(activity.trains.isEmpty());
        } finally {
            // Done in finally, so that a failed assertion does not leave later tests in this JVM
            // pointed at the closed port.
            System.setProperty("http.proxyPort", String.valueOf(TimetableServer.server.getAddress().getPort()));
        }
    }
}
