/*
 * Tests the running-status screen against the local server's timetable for two trains. run builds
 * CtrActivity with a train number and today's date. It then waits until the expected number of
 * stop times has arrived and the refresh indicator has stopped. The tests check the header fields,
 * rows bound by fresh holders, the scroll after a refresh, the favourite menu, and loads that
 * overlap.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import app.trains.adapter.CtrAdapter;
import app.trains.model.VehicleInfo;

import com.google.gson.Gson;

import java.time.LocalDate;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class CtrActivityTest extends AppTestBase {

    private CtrActivity run(String trainNo, int stops) throws Exception {
        Intent intent = new Intent().putExtra("train_no", trainNo).putExtra("train_date", LocalDate.now().toString());
        CtrActivity activity = Robolectric.buildActivity(CtrActivity.class, intent).setup().get();
        // Both conditions are needed, because the list size can match before the refresh indicator
        // is cleared. If stops never matches the server's answer, waitFor fails after 10 s.
        waitFor(() -> activity.stopTimes.size() == stops && !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    private RoboMenu menu(CtrActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private CtrAdapter.ViewHolder row(CtrActivity activity, int i) {
        // Each call binds a new holder for the position, not the row on screen, so changes to
        // stopTimes show up in the next call.
        return row((CtrAdapter) activity.adapter, i);
    }

    @Test
    public void runningTrainShowsStopsHighlightsCurrentAndSavesFavouriteOnce() throws Exception {
        CtrActivity activity = run("31413", 5);
        assertEquals("31413", activity.trainNoView.getText().toString());
        assertEquals("SDAH", activity.orgView.getText().toString());
        assertEquals("05:00", activity.depView.getText().toString());
        assertEquals("NH", activity.destView.getText().toString());
        assertEquals("06:00", activity.arrView.getText().toString());
        CtrAdapter.ViewHolder h = row(activity, 0);
        assertEquals("1", h.srlNoView.getText().toString());
        assertEquals("Sealdah", h.trainNoView.getText().toString());
        assertEquals("D 05:00", h.stnTimeView.getText().toString());
        assertEquals("D 05:02:00", h.lateTimeView.getText().toString());
        assertEquals("P   -- --", row(activity, 1).stnTimeView.getText().toString());
        h = row(activity, 2);
        assertEquals("D 05:27:00", h.lateTimeView.getText().toString());
        assertEquals(View.VISIBLE, h.emuIconView.getVisibility());
        assertEquals(0xFFFFEFDB, ((ColorDrawable) h.itemView.getBackground()).getColor());
        // a stop already passed keeps its own highlight, one not yet reached has none
        assertEquals(0xFFFFEFDB, ((ColorDrawable) row(activity, 0).itemView.getBackground()).getColor());
        h = row(activity, 4);
        assertEquals("A 06:00", h.stnTimeView.getText().toString());
        assertEquals("", h.lateTimeView.getText().toString());
        assertEquals(View.INVISIBLE, h.emuIconView.getVisibility());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) h.itemView.getBackground()).getColor());
        // a departure of 00:00:00 read from the server means none, so the arrival is shown
        activity.stopTimes.get(3).schDep = new JSONObject("{sch_dep:'00:00:00'}").getString("sch_dep");
        assertEquals("A 05:35", row(activity, 3).stnTimeView.getText().toString());
        // The refresh container is cut to 1 pixel high, so at most one row fits. The wait below
        // then proves the list scrolls to put position 3 first after the refresh.
        activity.swipeRefresh.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        activity.onRefresh();
        waitFor(() -> activity.stopTimes.size() == 5 && activity.layoutManager.findFirstVisibleItemPosition() == 3);

        RoboMenu menu = menu(activity);
        assertTrue(menu.getItem(1).isVisible());
        // The item is selected twice, and the single stored entry below shows that the second
        // selection adds no duplicate.
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_favourite));
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_favourite));
        assertEquals("Train added to favourite list.", ShadowToast.getTextOfLatestToast());
        // Favourites are read back as a Gson array of VehicleInfo under "TRAINS". The header's
        // train number, origin, departure, destination and arrival come back in vehicleId, model,
        // brand, plate and color.
        VehicleInfo[] saved = new Gson().fromJson(prefs().getString("TRAINS", ""), VehicleInfo[].class);
        assertEquals(1, saved.length);
        assertEquals("31413 SDAH 05:00 NH 06:00", saved[0].vehicleId + " " + saved[0].model + " " + saved[0].brand + " " + saved[0].plate + " " + saved[0].color);
    }

    @Test
    public void overlappingLoadsShowEachStopOnceAndStopTheirQueues() throws Exception {
        // The count is taken before the activity exists, so the wait ends only once the queues of
        // all three loads have been stopped.
        long before = networkThreads();
        CtrActivity activity = run("31413", 5);
        // a refresh while the load of the last resume is still pending
        activity.loadTimetable();
        activity.onRefresh();
        waitFor(() -> networkThreads() <= before);
        assertEquals(5, activity.stopTimes.size());
    }

    @Test
    public void finishedTrainHidesStillRunningItem() throws Exception {
        // Train 31411 answers with six stops. For this train, the last actual arrival keeps its "A
        // " prefix and seconds.
        CtrActivity activity = run("31411", 6);
        assertEquals("A 05:34:00", activity.lastActArr);
        assertFalse(menu(activity).getItem(1).isVisible());
    }
}
