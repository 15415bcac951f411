/*
 * Lists the trains reported live at one station code. onCreate takes the code from the live_stn
 * extra, binds a TrainListAdapter over the trains list, and posts the first load. loadLiveStations
 * also runs on each swipe: it fetches a JSON array with Volley, builds a DurationStatus for each
 * element, and refreshes the list. Tapping a row opens CtrActivity for that train on today's date.
 */
package com.valdetro.hms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.trains.adapter.TrainListAdapter;
import app.trains.model.DurationStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStnActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,TrainListAdapter.RowClickListener {
    public RecyclerView recyclerView;
    /**
     * Shared with TrainListAdapter and refilled in place; onRowClick indexes it with adapter
     * positions, so it must match what is on screen.
     */
    public List<DurationStatus> trains;
    public TrainListAdapter adapter;

    public SwipeRefreshLayout swipeRefresh;
    public static final int defaultIndex = 0;
    public LinearLayoutManager layoutManager;
    public String stnCode;

    public DividerItemDecoration dividerDecoration;
    @Override
    public void onRowClick(int position) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dateobj = new Date();
        Intent intent = new Intent(LiveStnActivity.this, CtrActivity.class);
        intent.putExtra("train_no", trains.get(position).trainNo);
        intent.putExtra("train_date", df.format(dateobj));
        // org and dest hold the server's "org" and "dest" values. CtrActivity as shown reads
        // only "train_no" and "train_date".
        intent.putExtra("org", trains.get(position).org);
        intent.putExtra("dest", trains.get(position).dest);

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DEFAULT_KEYS_SEARCH_LOCAL makes key presses the activity does not handle start a local
        // search.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        Intent intent = getIntent();
        // Without this extra, stnCode stays null for every load.
        if (intent.hasExtra("live_stn")){
            stnCode = intent.getStringExtra("live_stn");
        }
        setContentView(R.layout.activity_livestn);
        recyclerView = findViewById(R.id.liveStnrRecyclerView);
        layoutManager =  new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        trains = new ArrayList<>();
        adapter = new TrainListAdapter(getApplicationContext(), trains);
        // The adapter calls back into onRowClick through this listener field.
        adapter.listener = this;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);


        swipeRefresh = findViewById(R.id.tor_swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Posting to the view's queue runs the first load after onCreate has finished building the
        // screen, and also starts the spinner.
        swipeRefresh.post(new Runnable() {

            @Override
            public void run() {
                loadLiveStations();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadLiveStations();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    public final void loadLiveStations() {
        // The list is emptied here and the adapter told at once, so no stale row is bound or tapped.
        trains.clear();
        adapter.notifyDataSetChanged();
        // Only the station code is encoded, so a code containing spaces or & still arrives as a
        // single parameter.
        final String URL = "http://203.0.113.10:3000/timetable/tc/livestn1?&stn_code=" + Uri.encode(stnCode);
        Log.i("Live Stn URL ", URL);
        JsonArrayRequest jsonArrayRequest;
        RequestQueue requestQueue;

            // Each load gets a fresh queue, and the listeners stop it after the single response or
            // error.
            requestQueue = Volley.newRequestQueue(this);

        swipeRefresh.setRefreshing(true);

        // For JSON ARRAY
        jsonArrayRequest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("Volley", response.toString());
                        // The queue is stopped before parsing because no other request uses it.
                        requestQueue.stop();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // A JSONException on one element skips only that train and stops
                                // the spinner early; later elements still load.
                                JSONObject trainObj = response.getJSONObject(i);
                                // Each field takes the key of its name: trainNo is train_no, org
                                // is org, dest is dest, lastStnCode is last_stn_code, and so on.
                                // onRowClick depends on trainNo, org and dest keeping this mapping.
                                DurationStatus train = new DurationStatus();
                                train.trainNo = trainObj.getString("train_no");
                                train.org = trainObj.getString("org");
                                train.dest = trainObj.getString("dest");
                                train.dep = trainObj.getString("dep");
                                train.wttDep = trainObj.getString("wtt_dep");
                                train.lastStnCode = trainObj.getString("last_stn_code");
                                train.lastStnDep = trainObj.getString("last_stn_dep");
                                train.lastStnArr = trainObj.getString("last_stn_arr");
                                train.lastStnLateArr = trainObj.getString("last_stn_late_arr");
                                train.lastStnLateDep = trainObj.getString("last_stn_late_dep");
                                trains.add(train);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount());
                        swipeRefresh.setRefreshing(false);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        // On a network failure, or when the body is not a JSON array, the list
                        // stays as it was cleared at the start of the load.
                        swipeRefresh.setRefreshing(false);
                        requestQueue.stop();
                    }
                });
     requestQueue.add(jsonArrayRequest);
    }

}
