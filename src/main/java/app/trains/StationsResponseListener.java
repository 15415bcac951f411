/*
 * Receives a JSON array of stations from Volley. It turns each element's "stn_code" and "stn_name"
 * into a Station and appends it to the activity's stations list. It then builds one
 * StationSearchAdapter over that list and sets it on the activity's from, to and live station
 * views, so all three share a single adapter and its filter state.
 */
package app.trains;

import android.util.Log;

import com.android.volley.Response;
import com.valdetro.hms.MainActivity;

import app.trains.adapter.StationSearchAdapter;
import app.trains.model.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationsResponseListener implements Response.Listener<JSONArray> {

    public final MainActivity activity;

    public StationsResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }


    @Override
    public void onResponse(JSONArray response) {
        // iterate over the array
        Log.i("Volley", response.toString());
        for (int i = 0; i < response.length(); i++) {
            try {
                // get the object in the array
                JSONObject stn = response.getJSONObject(i);
                // now from the object we can retrieve its properties
                Station s = new Station(stn.getString("stn_code"), stn.getString("stn_name"));
                activity.stations.add(s);
            } catch (JSONException e) {
                // An element missing either key is logged and skipped, and the loop goes on with
                // the next element.
                e.printStackTrace();
            }
        }

        // The adapter is built only after the loop, so it starts with every station parsed from
        // this response.
        activity.stationAdapter = new StationSearchAdapter(activity.getApplicationContext(), activity.stations);
        activity.fromStnView.setAdapter(activity.stationAdapter);
        activity.toStnView.setAdapter(activity.stationAdapter);
        activity.liveStnView.setAdapter(activity.stationAdapter);
    }
}
