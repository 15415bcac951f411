package com.valdetro.hms;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.b.c.g_2;
import c.r.b.l;

import com.google.android.gms.ads.AdView;

import d.a.b.q;
import d.a.b.u;
import d.b.b.b.a.n;

import app.trains.adapter.MessageAdapter;
import app.trains.model.KeyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends g_2 implements SwipeRefreshLayout.h {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public List<KeyValue> messages;
    public RecyclerView.d_2 adapter;
    public LinearLayoutManager layoutManager;
    public l itemDecoration;
    public AdView adView;
    public boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        // Initialize the AdMob app
        c.m.a.l(this, new d.b.b.b.a.v.c_2() {
            @Override
            public void a(d.b.b.b.a.v.b_2 initializationStatus) { }
        });

        //Google test device ID
        List<String> deviceList = new ArrayList<String>();
        List testDeviceIds = Arrays.asList("9DE918CAF6D2EF269887B7709D8474A1");

        deviceList.clear();
        if (testDeviceIds != null) {
            deviceList.addAll(testDeviceIds);
        }
        n requestConfiguration
                = new n(-1, -1, null, deviceList);
        c.m.a.z(requestConfiguration);

        adView = findViewById(R.id.adView5);
        d.b.b.b.a.e_2.a builder = new d.b.b.b.a.e_2.a();
        d.b.b.b.a.e_2 adRequest = new d.b.b.b.a.e_2(builder);
        adView.b(adRequest);
        if(u() != null) {
            u().m(false);
            u().p(false);
        }

        recyclerView = findViewById(R.id.msgRecyclerView);
        messages = new ArrayList<KeyValue>();
        adapter = new MessageAdapter(this.getApplicationContext(), messages);
        layoutManager =  new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        layoutManager.z1(LinearLayoutManager.VERTICAL);
        itemDecoration = new l(
                recyclerView.getContext(), layoutManager.r
        );
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.g(itemDecoration);

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.msg_swipe_container);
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
        messages.clear();
        // Notify the adapter that the data set changed
        adapter.a_4.b();
        String msg_url = "http://203.0.113.10:3000/train/tr/msg/custom";

        if(loggedIn){

            msg_url = "http://203.0.113.10:3000/train/tr/msg";
        }

        swipeRefreshLayout.setRefreshing(true);

        d.a.b.x.g_2 stringArrayRequest = new d.a.b.x.g_2 (msg_url,
                new q.b_2<JSONArray>(){
                    @Override
                    public void a(JSONArray response) {
                        Log.i("Volley", response.toString());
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
                        adapter.a_4.b();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new q.a(){
                    @Override
                    public void a(u error) {
                        Log.e("Volley", error.toString());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        c.m.a.t(this).a(stringArrayRequest);
    }

    @Override
    public void g() {
        fetchMessages();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
        loggedIn = prefs.getBoolean("logged_in", false);
        if (adView != null) {
            adView.d();
        }
        fetchMessages();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
}
