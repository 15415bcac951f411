/*
 * Lists the trains between two stations given in the from_stn and to_stn extras. It shows both
 * station names, binds a RecyclerView to the trains list with this activity as row-click listener,
 * then sends one JSON array request while a progress dialog is showing. The request's response and
 * error listeners both receive this activity and that dialog. Tapping a row starts another
 * activity with that train's number, origin, destination and today's date.
 */
package com.valdetro.hms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.trains.TrainsErrorListener;
import app.trains.TrainsResponseListener;
import app.trains.adapter.TrainsBetweenAdapter;
import app.trains.model.VehicleInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainsBetwnStnsActivity extends AppCompatActivity implements TrainsBetweenAdapter.TrainRowClickListener {
    public RecyclerView recyclerView;
    public List<VehicleInfo> trains;
    public TrainsBetweenAdapter adapter;
    public LinearLayoutManager layoutManager;
    public DividerItemDecoration itemDecoration;
    public TextView fromLabel;
    public TextView toLabel;
    /**
     * Stays null if the extra is absent, and the label then shows no text.
     */
    public String fromStation;
    public String toStation;
    public boolean loggedIn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent.hasExtra("from_stn")){
            fromStation = intent.getStringExtra("from_stn");
        }
        if(intent.hasExtra("to_stn")){
            toStation = intent.getStringExtra("to_stn");
        }
        setContentView(R.layout.activity_trains_betwn_stns);
        recyclerView = findViewById(R.id.trainsBetwnStnsRecyclerView);
        fromLabel = findViewById(R.id.fromTextView);
        fromLabel.setText(fromStation);
        toLabel = findViewById(R.id.toTextView);
        toLabel.setText(toStation);

        trains = new ArrayList<VehicleInfo>();
        // Read once at creation and passed to the adapter, so a login change made while this
        // screen exists does not reach the adapter.
        SharedPreferences prefs =  getApplicationContext().getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
        loggedIn = prefs.getBoolean("logged_in", false);

        adapter = new TrainsBetweenAdapter(getApplicationContext(), trains, loggedIn);
        // Row taps come back to onRowClick with the adapter position.
        adapter.listener = this;

        layoutManager =  new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), layoutManager.getOrientation()
        );
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(adapter);

        trains.clear();

        // Query the trains between the two stations
        String u = "http://203.0.113.10:3000/timetable/trains_between_stns?from_stn=" + Uri.encode(fromStation) + "&to_stn=" + Uri.encode(toStation);
        // Uri.encode escapes the station names, so a name containing spaces or an ampersand stays
        // a single query value. The finished URL is logged as built.
        Log.i("trains_between_stns URL",u);
        // The same dialog instance is passed to both listeners.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.show();
        JsonArrayRequest stringRequest = new JsonArrayRequest(
                u,
                new TrainsResponseListener(this, progress),
                new TrainsErrorListener(this, progress)

        );
        // A new request queue is made for this single request.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onRowClick(int position) {
        // Formats today's date as year-month-day with zero-padded month and day, in the device's
        // default time zone, for the train_date extra.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        Intent intent = new Intent(this, CtrActivity.class);
        // The position indexes the same list the adapter shows. The train number comes from
        // vehicleId, the origin from model and the destination from plate.
        intent.putExtra("train_no", trains.get(position).vehicleId);
        intent.putExtra("train_date", df.format(today));
        intent.putExtra("org", trains.get(position).model);
        intent.putExtra("dest", trains.get(position).plate);
        startActivity(intent);
    }
}
