/*
 * Starts MainActivity2 and checks two of its tabs, trains between two stations and trains on the
 * run, whose rows come from network loads. It also checks the late column of TrainsBetweenAdapter
 * on its own. tab sets up a fresh activity on each call and returns its first fragment of the
 * requested type, failing with the type name if there is none.
 */
package app.trains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.trains.adapter.TrainAdapter;
import app.trains.adapter.TrainsBetweenAdapter;
import app.trains.model.VehicleInfo;

import com.valdetro.hms.AppTestBase;
import com.valdetro.hms.MainActivity2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TrainsTabsTest extends AppTestBase {

    private ActivityController<MainActivity2> main;

    /**
     * Each call builds a new activity and keeps its controller in main, so later pause and resume
     * calls reach the activity from the last call.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        main = Robolectric.buildActivity(MainActivity2.class).setup();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void betweenTabListsServerTrainsKeepsStationsSwapsAndOpensRun() throws Exception {
        // The stations are saved before start, so the tab searches SDAH to NH at once; logged_in
        // true makes the rake number visible.
        prefs().edit().putString("from_stn", "SDAH").putString("to_stn", "NH").putBoolean("logged_in", true).commit();
        TrainsBetweenStationsFragment tab = tab(TrainsBetweenStationsFragment.class);
        waitFor(() -> tab.trains.size() == 3);
        TrainsBetweenAdapter.ViewHolder first = row(tab.adapter, 0);
        assertEquals("31411", first.trainNoView.getText().toString());
        assertEquals("12 Car MEMU", first.timeView.getText().toString());
        assertEquals(" SDAH 04:10 NH 05:10", first.nameView.getText().toString());
        assertEquals("MTWThFSaS", first.daysOfRunView.getText().toString());
        assertEquals("KYI", first.lastStnView.getText().toString());
        assertEquals("4m", first.lastStnLateView.getText().toString());
        assertEquals("", first.pfView.getText().toString());
        assertEquals("RK-12A", first.rakeNoView.getText().toString());
        assertEquals(View.VISIBLE, first.rakeNoView.getVisibility());
        TrainsBetweenAdapter.ViewHolder notStarted = row(tab.adapter, 2);
        assertEquals("31415", notStarted.trainNoView.getText().toString());
        assertEquals("PF: 2", notStarted.pfView.getText().toString());
        // The rake number follows logged_in when a row is bound: after the flag is set false,
        // binding row 0 again hides it.
        prefs().edit().putBoolean("logged_in", false).commit();
        assertEquals(View.GONE, row(tab.adapter, 0).rakeNoView.getVisibility());

        row(tab.adapter, 1).itemView.performClick();
        assertOpensRun(main.get(), "31413");

        // Swapping exchanges the stations and searches again; the reverse direction has one train,
        // 31422.
        tab.swapButton.performClick();
        waitFor(() -> tab.trains.size() == 1);
        assertEquals("31422", tab.trains.get(0).vehicleId);
        // Pausing saves the swapped stations, and resuming restores from_stn from the saved value,
        // so the "BT" typed between them is replaced by "NH".
        main.pause();
        assertEquals("NH", prefs().getString("from_stn", ""));
        assertEquals("SDAH", prefs().getString("to_stn", ""));
        tab.fromText.setText("BT");
        main.resume();
        assertEquals("NH", tab.fromText.getText().toString());
        waitFor(() -> tab.trains.size() == 1);

        // of two searches that overlap, only the later one fills the list
        long before = networkThreads();
        tab.fromText.setText("SDAH");
        tab.toText.setText("NH");
        tab.searchTrains();
        // The swap starts a second search while the first is still running. Once the thread count
        // falls back, both have ended, and only the later result, 31422, may remain.
        tab.swapButton.performClick();
        waitFor(() -> networkThreads() <= before);
        assertEquals(1, tab.trains.size());
        assertEquals("31422", tab.trains.get(0).vehicleId);
    }

    /**
     * Builds a one-row adapter outside any activity; the late values are strings, with "null"
     * meaning none.
     */
    private TrainsBetweenAdapter.ViewHolder lateRow(String days, String lateDep, String lateArr) {
        VehicleInfo train = new VehicleInfo();
        train.model = "KYI";
        train.daysOfRun = days;
        train.lastStnLateDep = lateDep;
        train.lastStnLateArr = lateArr;
        List<VehicleInfo> trains = new ArrayList<>();
        trains.add(train);
        return row(new TrainsBetweenAdapter(RuntimeEnvironment.getApplication(), trains, false), 0);
    }

    @Test
    public void lateSecondsShowAsMinutesColouredAndMissingDaysBlank() {
        // Late values are in seconds. 59 shows "RT" in green; a departure of 840 shows "14m" in
        // red ahead of its arrival; an arrival of 240 alone shows "4m" in black; "null" days show
        // blank.
        TrainsBetweenAdapter.ViewHolder onTime = lateRow("1234567", "59", "null");
        assertEquals("RT", onTime.lastStnLateView.getText().toString());
        assertEquals(0xFF008000, onTime.lastStnLateView.getCurrentTextColor());
        TrainsBetweenAdapter.ViewHolder late = lateRow("67", "840", "60");
        assertEquals("14m", late.lastStnLateView.getText().toString());
        assertEquals(0xFFFF0000, late.lastStnLateView.getCurrentTextColor());
        TrainsBetweenAdapter.ViewHolder arrivedLate = lateRow("null", "null", "240");
        assertEquals("4m", arrivedLate.lastStnLateView.getText().toString());
        assertEquals(0xFF000000, arrivedLate.lastStnLateView.getCurrentTextColor());
        assertEquals("", arrivedLate.daysOfRunView.getText().toString());
        assertEquals("", lateRow("1", "null", "null").lastStnLateView.getText().toString());
    }

    @Test
    public void onRunTabNumbersRunningTrainsSortsRefreshesAndOpensRun() throws Exception {
        TrainsOnRunFragment tab = tab(TrainsOnRunFragment.class);
        // The tab loads on resume; waiting for the refresh indicator to stop as well means the
        // load has fully finished.
        waitFor(() -> tab.trains.size() == 2 && !tab.swipeRefresh.isRefreshing());
        TrainAdapter.ViewHolder h = row(tab.adapter, 0);
        assertEquals("1", h.srlNoView.getText().toString());
        assertEquals("31413", h.trainNoView.getText().toString());
        assertEquals("SDAH-->NH", h.orgDestView.getText().toString());
        assertEquals("DDJ", h.lastStnView.getText().toString());
        assertEquals("D 05:27", h.lastStnTimeView.getText().toString());
        assertEquals("14m", h.lateView.getText().toString());
        // Rebinding the same holder to position 1 checks the second row without laying out more
        // views; serial numbers start at 1.
        tab.adapter.onBindViewHolder(h, 1);
        assertEquals("2", h.srlNoView.getText().toString());
        assertEquals("68m", h.lateView.getText().toString());

        // A header click sorts by that column and marks the direction: "v" puts 31422 (68m) first,
        // and a second click gives "^" with 31413 first.
        tab.lateHeader.performClick();
        assertEquals("Late v", tab.lateHeader.getText().toString());
        assertEquals("31422", tab.trains.get(0).trainNo);
        tab.lateHeader.performClick();
        assertEquals("Late ^", tab.lateHeader.getText().toString());
        assertEquals("31413", tab.trains.get(0).trainNo);
        // The train-number header works the same way: "v" puts 31422 above 31413.
        tab.trainNoHeader.performClick();
        assertEquals("Tr No v", tab.trainNoHeader.getText().toString());
        assertEquals("31422", tab.trains.get(0).trainNo);
        tab.trainNoHeader.performClick();
        assertEquals("Tr No ^", tab.trainNoHeader.getText().toString());
        assertEquals("31413", tab.trains.get(0).trainNo);

        // Sets the late order once more; the reload below must bring the rows back in that order,
        // with 31413 first.
        tab.lateHeader.performClick();
        // a refresh while the load of the last resume is still pending
        long before = networkThreads();
        // Two loads start back to back and the refresh clears the list. After every network thread
        // ends, the list must hold the two trains once each, not four.
        tab.loadRunningTrains();
        tab.onRefresh();
        assertTrue(tab.trains.isEmpty());
        waitFor(() -> networkThreads() <= before);
        assertEquals(2, tab.trains.size());
        assertEquals("31413", tab.trains.get(0).trainNo);
        // Rebinding h to position 1 makes its click open the second train, 31422.
        tab.adapter.onBindViewHolder(h, 1);
        h.itemView.performClick();
        assertOpensRun(main.get(), "31422");
    }
}
