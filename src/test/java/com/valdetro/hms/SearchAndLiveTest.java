/*
 * Robolectric tests for the search form (MainActivity), its station suggestion filter, the station
 * list response listener and the live-station list. The search form test runs its steps in order:
 * load the stations, fill the fields and press the buttons, then pause and resume, then use the
 * menu. Shared helpers build the form and wait for its station adapter, click a button and check
 * which screen it starts, and run the filter and collect the station codes it keeps. The counts,
 * codes and times asserted depend on the station and train data the screens load.
 */
package com.valdetro.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import app.trains.StationsResponseListener;
import app.trains.adapter.StationSearchAdapter;
import app.trains.adapter.TrainListAdapter;
import app.trains.model.DurationStatus;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

public class SearchAndLiveTest extends AppTestBase {

    /**
     * Uses the same yyyy-MM-dd form that the train_date extra is compared against.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private MainActivity searchForm() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // stationAdapter can still be null right after setup, so the helper waits until it is set
        // before the form is used.
        waitFor(() -> activity.stationAdapter != null);
        return activity;
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * start in order. If the click starts nothing, the intent is null and getComponent throws.
     */
    private Intent started(MainActivity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Filtering finishes asynchronously, so the listener raises a flag that the wait polls. A
     * one-element array lets the lambda write that flag. The codes are read from the adapter only
     * after the results have been published.
     */
    private List<String> codes(StationSearchAdapter adapter, String typed) throws Exception {
        boolean[] done = {false};
        adapter.getFilter().filter(typed, count -> done[0] = true);
        waitFor(() -> done[0]);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) codes.add(adapter.getItem(i).code);
        return codes;
    }

    @Test
    public void searchFormSuggestsSwapsStartsScreensAndKeepsFields() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.stationAdapter != null);
        // The six stations fill one adapter, and the to-station and live-station fields share that
        // same adapter.
        assertEquals(6, activity.stationAdapter.getCount());
        assertSame(activity.stationAdapter, activity.toStnView.getAdapter());
        assertSame(activity.stationAdapter, activity.liveStnView.getAdapter());

        activity.fromStnView.setText("SDAH");
        activity.toStnView.setText("NH");
        // From was SDAH and to was NH before this click. The intent below carries NH as from_stn
        // and SDAH as to_stn, so button2 swaps the two fields.
        activity.findViewById(R.id.button2).performClick();
        Intent between = started(activity, R.id.button3, TrainsBetwnStnsActivity.class);
        assertEquals("NH", between.getStringExtra("from_stn"));
        assertEquals("SDAH", between.getStringExtra("to_stn"));
        activity.liveStnView.setText("BT");
        assertEquals("BT", started(activity, R.id.liveStnBtn, LiveStnActivity.class).getStringExtra("live_stn"));
        activity.trainNoEdit.setText("31411");
        Intent ctr = started(activity, R.id.findByTrainNoButton, CtrActivity.class);
        assertEquals("31411", ctr.getStringExtra("train_no"));
        assertEquals(today(), ctr.getStringExtra("train_date"));
        started(activity, R.id.trainOnRunBtn, TrainsOnRunActivity.class);

        // After pause the field is cleared, yet resume shows NH again. The fields must therefore
        // come back from values stored on pause, not from the views.
        controller.pause();
        assertEquals("BT", prefs().getString("live_stn", null));
        activity.fromStnView.setText("");
        controller.resume();
        assertEquals("NH", activity.fromStnView.getText().toString());
        assertEquals("SDAH", activity.toStnView.getText().toString());

        // RoboMenu lets the options menu be built and an item selected without a real action bar.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.about));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stationFilterMatchesCodeOrNamePrefixAndPutsTheCode() throws Exception {
        StationSearchAdapter adapter = searchForm().stationAdapter;
        // "sd" keeps SDAH by its code. " dum " is trimmed and compared without case. No code
        // begins with "dum", so DDJ is kept by its name.
        assertEquals(Arrays.asList("SDAH"), codes(adapter, "sd"));
        assertEquals(Arrays.asList("DDJ"), codes(adapter, " dum "));
        assertEquals(Arrays.asList(), codes(adapter, "xyz"));
        codes(adapter, "kal");
        // convertResultToString gives the station code, which is the text put into the field when
        // a suggestion is picked.
        assertEquals("KYI", adapter.getFilter().convertResultToString(adapter.getItem(0)));
        // each run of the filter answers with its own list, which a later run leaves alone
        Method run = adapter.filter.getClass().getMethod("performFiltering", CharSequence.class);
        run.setAccessible(true);
        Object first = run.invoke(adapter.filter, "sd");
        run.invoke(adapter.filter, "xyz");
        assertEquals(1, ((List<?>) first.getClass().getField("values").get(first)).size());
    }

    @Test
    public void malformedStationRowIsSkipped() throws Exception {
        MainActivity activity = searchForm();
        activity.stations.clear();
        // org.json accepts the unquoted names and single quotes used here. The middle row has no
        // stn_name. A count of 2 with KYI second shows that only that row is dropped and the rows
        // after it are still read.
        new StationsResponseListener(activity).onResponse(new JSONArray(
                "[{stn_code:'SDAH',stn_name:'Sealdah'},{stn_code:'XX'},{stn_code:'KYI',stn_name:'Kalyani'}]"));
        assertEquals(2, activity.stationAdapter.getCount());
        assertEquals("KYI", activity.stationAdapter.getItem(1).code);
    }

    @Test
    public void liveStationRowsShowExpectedDepartureAndOpenTheTrain() throws Exception {
        Intent intent = new Intent().putExtra("live_stn", "BT");
        LiveStnActivity activity = Robolectric.buildActivity(LiveStnActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 5 && !activity.swipeRefresh.isRefreshing());
        // For train 31413 the schedule says 05:36 but the expected time is 05:50. The expected
        // time is shown in red, while the on-time row 0 stays black.
        TrainListAdapter.ViewHolder late = row(activity.adapter, 1);
        assertEquals("31413", late.trainNoView.getText().toString());
        assertEquals("SDAH-->NH", late.destView.getText().toString());
        assertEquals("05:36", late.wttDepView.getText().toString());
        assertEquals("05:50", late.expDepView.getText().toString());
        assertEquals(Color.RED, late.expDepView.getCurrentTextColor());
        assertEquals("DDJ", late.lastStnView.getText().toString());
        TrainListAdapter.ViewHolder arrived = row(activity.adapter, 0);
        assertEquals("04:50", arrived.expDepView.getText().toString());
        assertEquals(Color.BLACK, arrived.expDepView.getCurrentTextColor());
        TrainListAdapter.ViewHolder notStarted = row(activity.adapter, 3);
        assertEquals("23:03", notStarted.expDepView.getText().toString());
        // A train with no reported station yet shows an empty last station.
        assertEquals("", notStarted.lastStnView.getText().toString());
        // a train ending here has no departure
        TrainListAdapter.ViewHolder ending = row(activity.adapter, 4);
        assertEquals("31431", ending.trainNoView.getText().toString());
        assertEquals("", ending.wttDepView.getText().toString());
        assertEquals("N/A", ending.expDepView.getText().toString());
        assertRefreshTellsList(activity.recyclerView, activity::onRefresh);
        waitFor(() -> activity.adapter.getItemCount() == 5 && !activity.swipeRefresh.isRefreshing());

        // The held row still opens train 31413 after the refresh has rebuilt the list.
        late.itemView.performClick();
        assertOpensRun(activity, "31413");
    }

    @Test
    public void expectedDepartureWrapsPastMidnight() {
        DurationStatus train = new DurationStatus();
        train.trainNo = "31415";
        train.wttDep = "23:50:00";
        // 900 seconds is 15 minutes, so 23:50 plus 15 minutes is 24:05, shown as 00:05. The "null"
        // strings are literal text, not Java null.
        train.lastStnLateDep = "900";
        train.lastStnLateArr = "null";
        train.lastStnCode = "null";
        TrainListAdapter adapter = new TrainListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(train));
        assertEquals("00:05", row(adapter, 0).expDepView.getText().toString());
    }
}
