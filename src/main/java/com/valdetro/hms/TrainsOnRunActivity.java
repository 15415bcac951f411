/*
 * Shows a swipe-to-refresh list of running trains that it fetches as a JSON array with Volley, and
 * opens a detail screen for the tapped train. The trains list is shared state: onCreate creates it
 * and gives the same instance to TrainAdapter, loadTrains clears and refills it in place, and
 * onTrainClick reads entries by adapter position. Every load, whether the first one posted from
 * onCreate or a user pull, clears the list and shows the spinner. It then builds a new request
 * queue, which is stopped once a response or an error arrives.
 */
package com.valdetro.hms;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.trains.adapter.TrainAdapter;
import app.trains.model.DurationStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own refresh listener and train-click listener, so both gestures are handled
 * in this class.
 */
public class TrainsOnRunActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        TrainAdapter.OnTrainClickListener {

    public TrainAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DividerItemDecoration dividerDecoration;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Serial numbers in the list start at DEFAULT_INDEX + 1, so the first train is numbered 1.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * loadTrains changes this list in place and onTrainClick reads it; onCreate must create it
     * before the adapter.
     */
    public List<DurationStatus> trains;

    @Override
    public void onTrainClick(int position) {

        // The date extra is the device's current date, formatted year-month-day with dashes in the
        // default time zone, not a date taken from the train data.
        String DATE_FORMAT = "yyyy-MM-dd";
        DateFormat DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT);
        Date date = new Date();

        // CtrActivity receives the train number, that date, and the origin and destination of the
        // tapped row. position indexes trains directly, so it must come from the adapter built
        // over this list.
        Intent intent = new Intent(this, CtrActivity.class);
        intent.putExtra("train_no", trains.get(position).trainNo);
        intent.putExtra("train_date", DATE_FORMATTER.format(date));
        intent.putExtra("org", trains.get(position).org);
        intent.putExtra("dest", trains.get(position).dest);
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_on_run);

        recyclerView = findViewById(R.id.torRecyclerViewF);

        // The list must exist before the adapter is built, because the adapter is given this
        // instance.
        trains = new ArrayList<>();
        adapter = new TrainAdapter(getApplicationContext(), trains);
        // Sends row taps back to onTrainClick.
        adapter.clickListener = this;

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The divider follows the layout manager's vertical orientation, so lines are drawn
        // between rows.
        dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.tor_swipe_containerF);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Posting to the view's queue runs the first load after onCreate returns, once the layout
        // is attached, rather than during setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadTrains();
            }
        });

    }

    @Override
    public void onRefresh() {
        loadTrains();
    }

    /**
     * Clears the list and notifies the adapter first so old rows disappear at once. The list then
     * stays empty until the response fills it.
     */
    public final void loadTrains() {
        trains.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);

        String TRAINS_URL = "http://203.0.113.10:3000/timetable/tc/allrunningtrains";

        // A new queue is created for each load and stopped in both callbacks, so each refresh
        // works with a queue of its own.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley delivers both listeners on the main thread, which lets them change trains, the
        // adapter and the spinner directly.
        requestQueue
                .add(new JsonArrayRequest(TRAINS_URL,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                JSONArray jsonArray = (JSONArray) o;

                                Log.i("Volley", jsonArray.toString());
                                requestQueue.stop();

                                // serial advances only after all fields of an entry parse, so a
                                // skipped entry leaves no gap. For example, if entries 0 and 2 are
                                // valid and entry 1 is malformed, they get serials 1 and 2.
                                Integer serial = DEFAULT_INDEX + 1;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        DurationStatus data = new DurationStatus();
                                        data.serialNo = serial;
                                        // getString throws JSONException for a missing key, which
                                        // drops this whole entry before it is added.
                                        data.trainNo = jsonObject.getString("train_no");
                                        data.org = jsonObject.getString("org");
                                        data.dest = jsonObject.getString("dest");
                                        data.lastStnCode = jsonObject.getString("last_stn_code");
                                        data.lastStnArr = jsonObject.getString("last_stn_arr");
                                        data.lastStnDep = jsonObject.getString("last_stn_dep");
                                        data.lastStnLateArr = jsonObject.getString("last_stn_late_arr");
                                        data.lastStnLateDep = jsonObject.getString("last_stn_late_dep");

                                        serial++;

                                        trains.add(data);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A bad entry hides the spinner, but the loop goes on with
                                        // the next entry.
                                        refreshLayout.setRefreshing(false);
                                    }

                                }

                                // A single notify after the loop redraws all added rows at once.
                                adapter.notifyDataSetChanged();
                                refreshLayout.setRefreshing(false);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.e("Volley", error.toString());
                                // On failure the list stays empty, because it was cleared before
                                // the request was sent.
                                refreshLayout.setRefreshing(false);
                                requestQueue.stop();

                            }
                        }));

    }


}
