/*
 * Shows trains running between two stations typed into autocomplete fields, with suggestions from
 * a station list fetched when the view is created. Each search reads both fields, empties the
 * train list and fetches rows from a timetable service on a fresh Volley queue. Only the answer
 * from the queue held in searchQueue is kept; it fills the list and scrolls to the position given
 * by the count of trains whose departure time today has passed. The typed texts are saved to
 * SharedPreferences on pause and written back on resume, which starts a new search. Tapping a row
 * opens CtrActivity with that train's number and start date.
 */
package app.trains.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.trains.adapter.StationSearchAdapter;
import app.trains.adapter.TrainsBetweenAdapter;
import app.trains.model.Station;
import app.trains.model.VehicleInfo;

import com.valdetro.hms.CtrActivity;
import com.valdetro.hms.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the row click listener of its TrainsBetweenAdapter and as the item click listener of
 * both station fields, so tapping a row or picking a suggestion is handled here.
 */
public class TrainsBetweenStationsFragment extends Fragment implements TrainsBetweenAdapter.TrainRowClickListener, AdapterView.OnItemClickListener {
    /**
     * Hold the texts of the two fields as read by the latest searchTrains call.
     */
    public String fromStation;
    public String toStation;
    public AutoCompleteTextView fromText;
    public AutoCompleteTextView toText;
    public ImageButton swapButton;
    /**
     * Built by StationsResponseListener2 when the station list arrives, and null until then. The
     * single instance serves both fields, so both offer the same suggestions.
     */
    public StationSearchAdapter stationAdapter = null;
    /**
     * Created in onViewCreated, emptied before the station request, and filled by
     * StationsResponseListener2.
     */
    public ArrayList<Station> stations = null;
    /**
     * Read from the logged_in preference, false when absent. It is read in onViewCreated, where it
     * is handed to the train adapter, and read again in onResume.
     */
    public boolean loggedIn;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Rows shown by adapter. searchTrains clears and refills this list in place, and each change
     * is followed by notifyDataSetChanged.
     */
    public List<VehicleInfo> trains;
    public TrainsBetweenAdapter adapter;
    public DividerItemDecoration itemDecoration;
    /** The queue of the latest search; an answer from any other is dropped. */
    public RequestQueue searchQueue;

    /**
     * Opens CtrActivity for the tapped row, passing its train number and the date part of orgDep
     * as yyyy-MM-dd. stDate starts as the current time, so train_date is today's date when the
     * parse is skipped. The 'Z' is a quoted literal and both formats use the default time zone, so
     * train_date is just the date written in the string; a value ending in T23:30:00.000Z keeps
     * its own date. A parse failure is printed and no activity starts.
     */
    @Override
    public void onRowClick(int index) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date stDate = new Date();
            if (trains.get(index).orgDep != "null") {
                stDate = dtf.parse(trains.get(index).orgDep);
            }
            Intent intent = new Intent(getActivity(), CtrActivity.class);
            intent.putExtra("train_no", trains.get(index).vehicleId);
            intent.putExtra("train_date", df.format(stDate));
            startActivity(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves both field texts under from_stn and to_stn, the keys that onResume reads. commit
     * writes synchronously, so the values are stored before onPause returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences sp = getActivity().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("from_stn", fromText.getText().toString());
        ed.putString("to_stn", toText.getText().toString());
        ed.commit();
    }

    /**
     * Restores the saved station texts and searches again. It relies on onViewCreated having set
     * fromText, toText and adapter, which the fragment lifecycle does first. onViewCreated has
     * already started a search with the fields as they were then; this search replaces
     * searchQueue, so that earlier answer is dropped when it arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getActivity().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        String from_stn = sp.getString("from_stn", "");
        String to_stn = sp.getString("to_stn", "");
        sp.getString("live_stn", "");
        loggedIn = sp.getBoolean("logged_in", false);
        fromText.setText(from_stn);
        toText.setText(to_stn);
        searchTrains();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("from_stn")) {
            fromStation = intent.getStringExtra("from_stn");
        }
        if (intent.hasExtra("to_stn")) {
            toStation = intent.getStringExtra("to_stn");
        }
        stations =  new ArrayList<Station>();
        fromText = v.findViewById(R.id.autoCompleteTextViewFrom);
        toText = v.findViewById(R.id.autoCompleteTextViewTo);
        // Choosing a suggestion in either field calls onItemClick, which reruns the search.
        fromText.setOnItemClickListener(this);
        toText.setOnItemClickListener(this);

        swapButton = v.findViewById(R.id.buttonSwap);
        // Exchanges the two texts through tempStn and searches the reversed route at once, so a
        // search from A to B becomes a search from B to A.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable tempStn;
                tempStn = fromText.getText();
                fromText.setText(toText.getText());
                toText.setText(tempStn);
                searchTrains();
            }
        });

        recyclerView = v.findViewById(R.id.trainsBetwnStnsRecyclerViewF);
        trains = new ArrayList<>();
        SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        loggedIn = sp.getBoolean("logged_in", false);
        adapter = new TrainsBetweenAdapter(getActivity().getApplicationContext(), trains, loggedIn);
        adapter.listener = this;

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // With no item animator, the full reloads made through notifyDataSetChanged redraw without
        // change animations.
        recyclerView.setItemAnimator(null);

        stations.clear();
        // Fetches the station list on its own queue. StationsResponseListener2 fills stations and
        // attaches the suggestion adapter, while VolleyErrorListener only logs a failure, which
        // leaves the fields without suggestions.
        Volley.newRequestQueue(getActivity()).add(new JsonArrayRequest("http://203.0.113.1:3000/timetable/stations", new StationsResponseListener2(this), new VolleyErrorListener(this)));
        searchTrains();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads both fields and clears the list at once, so old results are not shown while the
     * request runs, then appends the response rows. If two searches overlap, only the later
     * one's response is used.
     */
    public final void searchTrains() {
        fromStation = fromText.getText().toString();
        toStation = toText.getText().toString();
        trains.clear();
        adapter.notifyDataSetChanged();
        // Uri.encode escapes each station text, so a space or an & in a name cannot break the
        // query; a space is sent as %20.
        String url = "http://203.0.113.1:3000/timetable/trains_between_stns_with_pf?from_stn=" + Uri.encode(fromStation) + "&to_stn=" + Uri.encode(toStation);
        // Each search gets a new queue and stores it in searchQueue before the request is added. A
        // later search therefore replaces it and makes this search's answer stale.
        final RequestQueue requestQueue = searchQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(new JsonArrayRequest(url, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Stopping the queue here ends its dispatcher threads whether or not the
                        // answer is used, because this queue serves only this one request.
                        requestQueue.stop();
                        if (requestQueue != searchQueue) {
                            return;
                        }
                        JSONArray array = (JSONArray)response;
                        Log.i("Volley", array.toString());
                        // number of trains whose departure time today has already passed
                        Integer departedCount = 0;
                        for (int j = 0; j < array.length(); j++) {
                            try {
                                JSONObject object = array.getJSONObject(j);
                                SimpleDateFormat dtf1;
                                SimpleDateFormat dtf2;
                                String defDtString;
                                Date dt;
                                Long timeNow, timeTrain;
                                dtf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                dtf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                dt = new Date();
                                // defDtString is today's date followed by a space, the first 11
                                // characters of the dd/MM/yyyy HH:mm:ss format. Appending dep,
                                // expected as HH:mm:ss, gives that departure as a time today. A
                                // dep of 08:15:00 checked at 09:00 counts as departed, while
                                // 21:40:00 does not.
                                defDtString = dtf2.format(dt).substring(0, 11);
                                timeNow = dt.getTime();
                                try {
                                    // A missing dep key throws JSONException, not ParseException,
                                    // so it escapes this catch and the outer catch drops the whole
                                    // row. A dep that cannot be parsed only leaves the row
                                    // uncounted.
                                    dt = dtf1.parse(defDtString + object.getString("dep"));
                                    timeTrain = dt.getTime();
                                    if (timeTrain < timeNow) {
                                        departedCount = departedCount + 1;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Keys read with a plain getString are required, and if one is
                                // missing the outer catch drops the row. arr, act_dep and org_dep
                                // are read in their own try blocks, so lacking one of them leaves
                                // only that field unset.
                                VehicleInfo vehicleInfo = new VehicleInfo();
                                vehicleInfo.vehicleId = object.getString("train_no");
                                vehicleInfo.model = object.getString("org");
                                vehicleInfo.plate = object.getString("dest");
                                try {
                                    vehicleInfo.brand = object.getString("dep");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    vehicleInfo.color = object.getString("arr");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                vehicleInfo.fromStn = object.getString("from_stn");
                                vehicleInfo.fromStnDep = object.getString("from_stn_dep");
                                vehicleInfo.toStn = object.getString("to_stn");
                                vehicleInfo.toStnArr = object.getString("to_stn_arr");
                                vehicleInfo.pf = object.getString("pf");
                                vehicleInfo.lastStnCode = object.getString("last_stn_code");
                                try {
                                    object.getString("last_stn_arr");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    object.getString("last_stn_dep");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    vehicleInfo.actDep = object.getString("act_dep");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    object.getString("act_arr");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A JSON null here comes back from getString as the text
                                    // "null", the value onRowClick checks orgDep against.
                                    vehicleInfo.orgDep = object.getString("org_dep");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                vehicleInfo.lastStnLateArr = object.getString("last_stn_late_arr");
                                vehicleInfo.lastStnLateDep = object.getString("last_stn_late_dep");
                                vehicleInfo.noOfCar = object.getString("no_of_car");
                                vehicleInfo.threePhase = object.getString("ac");
                                vehicleInfo.memu = object.getString("memu");
                                vehicleInfo.rakeNo = object.getString("device_name");
                                vehicleInfo.daysOfRun = object.getString("days_of_run");
                                trains.add(vehicleInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is refreshed once, after the whole loop, so it redraws once per
                        // answer.
                        adapter.notifyDataSetChanged();
                        // departedCount is the number of counted rows. It is 0 when no train has
                        // departed yet or the response is empty.
                        recyclerView.scrollToPosition(departedCount);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        requestQueue.stop();
                    }
                }
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trains_betwn_stns, container, false);
    }

    /**
     * Fires when a suggestion is chosen in either field. The chosen text is already in the field
     * by then, so searchTrains reads it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        searchTrains();
    }

}
