/*
 * Message list screen. A RecyclerView shows time/text pairs fetched over HTTP as a JSON array,
 * with a banner ad and swipe-to-refresh. Every onResume re-reads the logged_in preference and
 * calls fetchMessages, and a swipe calls it too. The fetch empties the messages list, shows the
 * spinner and picks one of two endpoints by login state; on response it refills the list and
 * notifies the adapter. The list object is created once and handed to the adapter, so it is always
 * changed in place and never replaced.
 */
package com.valdetro.hms;

import android.content.SharedPreferences;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.trains.adapter.MessageAdapter;
import app.trains.model.KeyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Owned by this activity and shared with the adapter. It is changed only in onCreate,
     * fetchMessages and Volley callbacks, which Volley delivers on the main thread, and each
     * change is followed by notifyDataSetChanged.
     */
    public List<KeyValue> messages;
    public RecyclerView.Adapter adapter;
    public LinearLayoutManager layoutManager;
    public DividerItemDecoration itemDecoration;
    public AdView adView;
    public boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        // Initialize the AdMob app
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        //Google test device ID
        List<String> deviceList = new ArrayList<String>();
        // Same test-device setup as on the main screen, applied before the ad below is loaded.
        List testDeviceIds = Arrays.asList("9D307384291607EAE3E8B31D97DAA22A");

        deviceList.clear();
        if (testDeviceIds != null) {
            deviceList.addAll(testDeviceIds);
        }
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().setTestDeviceIds(deviceList).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        adView = findViewById(R.id.adView5);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        recyclerView = findViewById(R.id.msgRecyclerView);
        messages = new ArrayList<KeyValue>();
        adapter = new MessageAdapter(this.getApplicationContext(), messages);
        layoutManager =  new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), layoutManager.getOrientation()
        );
        // Tells the RecyclerView that changes to its items do not change its own size, so it skips
        // re-measuring itself on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = findViewById(R.id.msg_swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public final void fetchMessages(){
        // Clearing first blanks the list while loading, so a failed fetch leaves an empty list
        // rather than the previous messages.
        messages.clear();
        // Notify the adapter that the data set changed
        adapter.notifyDataSetChanged();
        String msg_url = "http://203.0.113.10:3000/train/tr/msg/custom";

        // Logged-out users get the endpoint with the extra path segment; logged-in users get the
        // shorter one.
        if(loggedIn){

            msg_url = "http://203.0.113.10:3000/train/tr/msg";
        }

        swipeRefreshLayout.setRefreshing(true);

        // Each fetch builds its own queue and stops it in whichever callback runs, so no queue is
        // kept in a field.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonArrayRequest stringArrayRequest = new JsonArrayRequest (msg_url,
                new Response.Listener<JSONArray>(){
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("Volley", response.toString());
                        // A fetch still pending from an earlier resume answers as well, so each
                        // answer replaces the messages instead of adding to them.
                        messages.clear();
                        requestQueue.stop();
                        // Each element must be an object with string fields msg_time_formatted,
                        // used as the key, and msg_text, used as the value. An element missing
                        // either field throws, is skipped, and the rest still load. For example, a
                        // three-element array whose second element lacks msg_text yields two rows.
                        for (int i=0;i<response.length();i++){
                            JSONObject jsonObject;
                            try {
                                jsonObject = response.getJSONObject(i);

                                KeyValue row = new KeyValue();
                                row.key = jsonObject.getString("msg_time_formatted");
                                row.value = jsonObject.getString("msg_text");

                                // Adding each row to the list
                                messages.add(row);
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        // An error stops the spinner but leaves the list empty, because it was
                        // cleared when the fetch began.
                        swipeRefreshLayout.setRefreshing(false);
                        requestQueue.stop();
                    }
                }
        );
        requestQueue.add(stringArrayRequest);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same fetch, with the endpoint chosen from the login state
        // last read in onResume.
        fetchMessages();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
        loggedIn = prefs.getBoolean("logged_in", false);
        if (adView != null) {
            adView.resume();
        }
        // The fetch comes after loggedIn is re-read, so the endpoint matches the current login
        // state. Because this runs on every resume, coming back from another screen reloads the
        // list.
        fetchMessages();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
