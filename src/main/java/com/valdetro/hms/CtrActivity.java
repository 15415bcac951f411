/*
 * Shows one train's stop-by-stop running status for a given date. onCreate reads train_no and
 * train_date from the intent, binds a CtrAdapter over the stopTimes list, and sets up a banner ad
 * and swipe-to-refresh. loadTimetable runs on each resume and each swipe: it fetches a JSON array
 * of stops with Volley, refills stopTimes, and sets origin, departure, destination and arrival
 * from the first and last stops. Those fields and lastActArr then drive the options menu, where
 * the favourite item saves the train into a JSON list in shared preferences.
 */
package com.valdetro.hms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;

import app.trains.TrainListTypeToken;
import app.trains.adapter.CtrAdapter;
import app.trains.model.StatusLabel;
import app.trains.model.VehicleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,CtrAdapter.CtrRowListener , AdapterView.OnItemClickListener{
    public TextView trainNoView;
    public TextView orgView;
    public TextView destView;
    public TextView depView;
    public TextView arrView;
    public RecyclerView recyclerView;
    /**
     * Backing list shared with CtrAdapter; it is assigned once and then cleared and refilled in
     * place, so the adapter keeps seeing the same list.
     */
    public List<StatusLabel> stopTimes;
    public LinearLayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public String trainNo;
    public String trainDate;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * originCode, departTime, destCode and arriveTime come from the latest load and become model,
     * brand, plate and color of a VehicleInfo when the train is saved as a favourite; before any
     * load they are null.
     */
    public String originCode;
    public String departTime;
    public String destCode;
    public String arriveTime;

    public DividerItemDecoration dividerDecoration;
    /**
     * Replaced from shared preferences each time the favourite item is chosen; the empty list made
     * in onCreate only keeps it non-null until then.
     */
    public ArrayList<VehicleInfo>favourites;
    /**
     * Holds describe() of the last stop from the latest load; it starts non-empty so menu item 1
     * stays hidden until a load sets it to an empty string.
     */
    public String lastActArr = "arrived";
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctr);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Ad requests from devices with these ids are served test ads.
        List<String> testDeviceIds = Arrays.asList("9D307384291607EAE3E8B31D97DAA22A");
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        adView = findViewById(R.id.adView1);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        trainNoView = findViewById(R.id.trainNotextView1);
        orgView = findViewById(R.id.orgTextView);
        depView = findViewById(R.id.depTextView3);
        destView = findViewById(R.id.destTextView);
        arrView = findViewById(R.id.arrTextView4);
        // trainNo is still null at this point, because it is read from the intent just below.
        Log.i("in create", "train_no" + trainNo);
        Intent intent = getIntent();
        // When either extra is missing its field stays null, and string concatenation in
        // loadTimetable then puts the word null into the query.
        if (intent.hasExtra("train_no")) {
            trainNo = intent.getStringExtra("train_no");
            trainNoView.setText(String.valueOf(trainNo));
        }
        if (intent.hasExtra("train_date")) {
            trainDate = intent.getStringExtra("train_date");
        }
        Log.i("in intent", "train_no" + trainNo);
        if (favourites == null) {
            favourites = new ArrayList<>();
        }
        recyclerView = findViewById(R.id.ctrRecyclerView);


        stopTimes = new ArrayList<>();
        // The adapter gets the application context and reports row events back to this activity
        // through its listener field.
        adapter = new CtrAdapter(getApplicationContext(), stopTimes);
        ((CtrAdapter) adapter).listener = this;
        layoutManager =  new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);
        // With no item animator, each full refill through notifyDataSetChanged redraws the rows
        // without animation.
        recyclerView.setItemAnimator(null);

        swipeRefresh = findViewById(R.id.ctr_swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        swipeRefresh.post(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builds a VehicleInfo from the current train and its endpoints, merges it into the JSON
        // list stored under TRAINS, and writes the list back.
        if (item.getItemId() == R.id.menu_favourite){
            VehicleInfo vehicle = new VehicleInfo();
            vehicle.vehicleId = trainNo;
            vehicle.model = originCode;
            vehicle.brand = departTime;
            vehicle.plate = destCode;
            vehicle.color = arriveTime;
            SharedPreferences settings = this.getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
            // On first use nothing is stored, so fromJson yields null, and the null check below
            // replaces it with an empty list.
            String TRAINS = settings.getString("TRAINS", "");
            Log.i("Trains", TRAINS);
            // TrainListTypeToken supplies the generic Type that Gson needs to rebuild the stored
            // list.
            Type listType = new TrainListTypeToken(this).getType();


            Gson gson = new Gson();
            favourites = gson.fromJson(TRAINS, listType);
            if (favourites==null){
                favourites = new ArrayList<>();
            }
            // contains() relies on VehicleInfo.equals, which compares train numbers, so a train is
            // saved once.
            if (!favourites.contains(vehicle)){
                favourites.add(vehicle);
            }
            // The whole list is serialized again and replaces the stored string, whether or not
            // the train was new.
            TRAINS = gson.toJson(favourites);
            Log.i("Trains", TRAINS);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("TRAINS", TRAINS);
            Toast.makeText(this, "Train added to favourite list.", Toast.LENGTH_SHORT).show();
            // commit writes synchronously before the handler returns, so the saved list is in
            // place once the menu call finishes.
            editor.commit();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the stop list for trainNo on trainDate and refreshes the rows, header fields and
     * menu. Each call builds a new Volley queue, which the response or error listener stops once
     * its single request finishes.
     */
    public final void loadTimetable() {
        // Clearing before the request empties the visible list while the spinner runs.
        stopTimes.clear();
        adapter.notifyDataSetChanged();
        // trainDate is expected as yyyy-MM-dd, the format that MainActivity and LiveStnActivity
        // put into the intent.
        final String URL = "http://203.0.113.10:3000/timetable/tc/ctr?train_date=" + trainDate + "&train_no=" + trainNo;
        Log.i("CTRActivity URL", URL);
        JsonArrayRequest jsonArrayRequest;
        RequestQueue requestQueue;

        swipeRefresh.setRefreshing(true);
        requestQueue = Volley.newRequestQueue(this);
        jsonArrayRequest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Counts stops whose describe() is non-empty; the list later scrolls to
                        // that position. For example, three such stops scroll to position 3, which
                        // is the fourth row.
                        Integer list_index = 0;
                        // A load still pending from an earlier resume answers as well, so each
                        // answer replaces the stops instead of adding to them.
                        stopTimes.clear();
                        // Stopping the queue ends its dispatcher threads; the queue was created
                        // for this one request only.
                        requestQueue.stop();

                        Log.i("CTRActivity", response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // A missing or mistyped key throws JSONException. That skips only
                                // this stop, which is not added, and also stops the spinner early.
                                JSONObject stopObjs = response.getJSONObject(i);
                                StatusLabel stopTime = new StatusLabel();
                                stopTime.srlNo = stopObjs.getInt("srl_no");
                                stopTime.stnCode = stopObjs.getString("stn_code");
                                stopTime.stnName = stopObjs.getString("stn_name");
                                stopTime.schArr = stopObjs.getString("sch_arr");
                                stopTime.schDep = stopObjs.getString("sch_dep");
                                stopTime.actArr = stopObjs.getString("act_arr");
                                stopTime.actDep = stopObjs.getString("act_dep");
                                // read but not used; a missing key still skips the stop
                                stopObjs.getString("late_in");
                                stopObjs.getString("late_out");
                                stopTime.stop = stopObjs.getString("stop");
                                if (!stopTime.describe().equals("")){
                                    list_index++;
                                }
                                stopTimes.add(stopTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                        // With no stops, get(0) throws; a schedule time shorter than five
                        // characters makes substring throw. The catch then leaves the header
                        // fields updated only up to the step that failed.
                        try {
                            originCode = stopTimes.get(0).stnCode;
                            // substring(0,5) keeps the first five characters, so "07:45:00"
                            // becomes "07:45".
                            departTime = stopTimes.get(0).schDep.substring(0,5);

                            destCode = stopTimes.get(stopTimes.size()-1).stnCode;
                            arriveTime = stopTimes.get(stopTimes.size()-1).schArr.substring(0,5);

                            // The last stop's describe() decides menu visibility;
                            // invalidateOptionsMenu below rebuilds the menu through
                            // onCreateOptionsMenu.
                            lastActArr  = stopTimes.get(stopTimes.size()-1).describe();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.i("CTRActivity act_arr",lastActArr);
                        invalidateOptionsMenu();
                        orgView.setText(originCode);
                        depView.setText(departTime);
                        destView.setText(destCode);
                        arrView.setText(arriveTime);

                        adapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                        recyclerView.scrollToPosition(list_index);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        swipeRefresh.setRefreshing(false);
                        requestQueue.stop();
                    }
                });
        requestQueue.add(jsonArrayRequest);
    }





    /**
     * A swipe reloads the same train and date.
     */
    @Override
    public void onRefresh() {
        loadTimetable();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ctr, menu);
        // Item index 1 is shown only when the last stop's describe() is empty, so it stays hidden
        // before the first load; getItem(1) needs menu_ctr to have at least two items.
        if (lastActArr.equals("")){
            menu.getItem(1).setVisible(true);
        }
        else {
            menu.getItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad before the activity is torn down, in step with pause and resume
        // below.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        // onResume also follows onCreate, so the first load starts here, and every later return to
        // the screen loads the timetable again.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        loadTimetable();
    }
}
