/*
 * Fetches every running train from the timetable service into a list of DurationStatus rows, shown
 * through TrainAdapter in a RecyclerView inside a swipe-to-refresh layout. Each load empties the
 * list, shows the spinner and sends one request on a fresh Volley queue, which the response or
 * error handler then stops. Tapping the train-number or lateness header sorts the loaded rows in
 * place and flips that column's direction. Tapping a row opens CtrActivity with the train's number
 * and start date.
 */
package app.trains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.trains.adapter.TrainAdapter;
import app.trains.model.DurationStatus;

import com.valdetro.hms.CtrActivity;
import com.valdetro.hms.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all running trains with sortable train-number and lateness columns. The list is reloaded
 * on each onResume call and by onRefresh.
 */
public class TrainsOnRunFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, TrainAdapter.OnTrainClickListener {
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Changed in place by loads and sorts, and each change is followed by
     * adapter.notifyDataSetChanged.
     */
    public List<DurationStatus> trains;
    public TrainAdapter adapter;
    public DividerItemDecoration itemDecoration;
    public TextView trainNoHeader, lateHeader;
    /**
     * Sign of the next sort for each column: 1 sorts descending and -1 ascending. Each tap flips
     * the sign after sorting, and the two columns keep separate signs.
     */
    public Integer lateSortOrder, trainNoSortOrder;

    /**
     * Works like the row tap in TrainsBetweenStationsFragment but reads dep. train_date is the
     * date part of dep, or today's date when the parse is skipped, and a parse failure is printed
     * without starting CtrActivity.
     */
    @Override
    public void onTrainClick(int index) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date stDate = new Date();
            if (trains.get(index).dep != "null") {
                stDate = dtf.parse(trains.get(index).dep);
            }
            Intent intent = new Intent(getActivity(), CtrActivity.class);
            intent.putExtra("train_no", trains.get(index).trainNo);
            intent.putExtra("train_date", df.format(stDate));
            startActivity(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads on every resume, including the first one after onViewCreated, which is how the list
     * gets its first load.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRunningTrains();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        recyclerView = v.findViewById(R.id.torRecyclerViewF);
        trainNoHeader  = v.findViewById(R.id.TNoTextView1);
        lateHeader = v.findViewById(R.id.lStnLateTimeTextView1);

        trains = new ArrayList<>();
        adapter = new TrainAdapter(getActivity().getApplicationContext(), trains);
        adapter.clickListener = this;

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // Starts at 1, so the first tap sorts by lateMinutes() descending and shows "v". The sign
        // then flips, so taps alternate. For example, late minutes 5, 2, 9 become 9, 5, 2, and the
        // next tap gives 2, 5, 9.
        lateSortOrder = 1;
        lateHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows keep their serialNo when moved, so after a sort the serial column no longer
                // runs 1, 2, 3.
                Collections.sort(trains, new Comparator<DurationStatus>() {
                    @Override
                    public int compare(DurationStatus o1, DurationStatus o2) {
                        return lateSortOrder * Integer.compare(o2.lateMinutes(), o1.lateMinutes());
                    }
                });
                adapter.notifyDataSetChanged();
                // The arrow shows the order just applied, before the flip: v after a descending
                // sort and ^ after an ascending one.
                if (lateSortOrder < 0) {
                    lateHeader.setText("Late" + " ^");
                } else {
                    lateHeader.setText("Late" + " v");
                }
                lateSortOrder = lateSortOrder * -1;
            }
        });

        trainNoSortOrder = 1;
        trainNoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collections.sort(trains, new Comparator<DurationStatus>() {
                    @Override
                    public int compare(DurationStatus o1, DurationStatus o2) {
                        // Train numbers are compared as integers, so 9 sorts below 12. Numbers 12,
                        // 5 and 30 become 30, 12, 5 on the first tap and 5, 12, 30 on the next. A
                        // trainNo that is not a decimal integer makes parseInt throw out of this
                        // click handler.
                        return trainNoSortOrder * Integer.compare(Integer.parseInt(o2.trainNo), Integer.parseInt(o1.trainNo));
                    }
                });
                adapter.notifyDataSetChanged();
                if (trainNoSortOrder < 0) {
                    trainNoHeader.setText("Tr No" + " ^" );
                } else {
                    trainNoHeader.setText("Tr No" + " v");
                }
                trainNoSortOrder = trainNoSortOrder * -1;
            }
        });

        // Must be assigned before onResume, because loadRunningTrains calls setRefreshing on it. A
        // pull gesture calls onRefresh.
        swipeRefresh = v.findViewById(R.id.tor_swipe_containerF);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the rows and shows the spinner before sending, so old rows are not visible during the
     * load. The spinner is hidden on success, on error, and each time a row fails to parse.
     */
    public final void loadRunningTrains() {
        trains.clear();
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(true);
        String url = "http://203.0.113.1:3000/timetable/tc/allrunningtrains";
        // A new queue is made for each load, and whichever handler answers stops it after its one
        // request.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(new JsonArrayRequest(url, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                    JSONArray array = (JSONArray)response;
                    // A load still pending from an earlier resume answers as well, so each answer
                    // replaces the rows instead of adding to them.
                    trains.clear();
                    requestQueue.stop();
                    Integer serial = 1;
                        for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject object = array.getJSONObject(i);
                            DurationStatus train = new DurationStatus();
                            // serialNo numbers the added rows from 1. serial grows only after every
                            // key is read, so a dropped row takes no number. If the second of
                            // three rows lacks a key, the other two get 1 and 2.
                            train.serialNo = serial;
                            train.trainNo = object.getString("train_no");
                            train.org = object.getString("org");
                            train.dep = object.getString("dep");
                            train.dest = object.getString("dest");
                            // arr is not stored, but reading it makes the key required: a row
                            // without it is dropped, as with any other missing key.
                            object.getString("arr");
                            train.lastStnCode = object.getString("last_stn_code");
                            train.lastStnArr = object.getString("last_stn_arr");
                            train.lastStnDep = object.getString("last_stn_dep");
                            train.lastStnLateArr = object.getString("last_stn_late_arr");
                            train.lastStnLateDep = object.getString("last_stn_late_dep");
                            serial = serial + 1;
                            trains.add(train);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the list stays empty, because it was cleared before the request
                    // was sent.
                    Log.e("Volley", error.toString());
                    swipeRefresh.setRefreshing(false);
                    requestQueue.stop();
                }
            }
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trains_on_run, container, false);
    }

    @Override
    public void onRefresh() {
        // Runs the same load as onResume, which sets the spinner itself.
        loadRunningTrains();
    }

}
