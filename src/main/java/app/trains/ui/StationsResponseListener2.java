/*
 * Handles the station-list answer for TrainsBetweenStationsFragment. Each JSON element becomes a
 * Station built from stn_code and stn_name and is appended to the fragment's stations, and an
 * element lacking either key is skipped. One StationSearchAdapter is then built over that list and
 * set on both station fields.
 */
package app.trains.ui;

import app.trains.model.Station;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.trains.adapter.StationSearchAdapter;

public class StationsResponseListener2 implements Response.Listener {
    public final TrainsBetweenStationsFragment fragment;

    @Override
    public void onResponse(Object response) {
        JSONArray array = (JSONArray)response;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Station station = new Station(object.getString("stn_code"), object.getString("stn_name"));
                fragment.stations.add(station);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // If building fails, for instance when getActivity() returns null, the error is
            // printed and both fields get whatever stationAdapter held before.
            fragment.stationAdapter = new StationSearchAdapter(fragment.getActivity().getApplicationContext(), fragment.stations);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        fragment.fromText.setAdapter(fragment.stationAdapter);
        fragment.toText.setAdapter(fragment.stationAdapter);
    }

    public StationsResponseListener2(TrainsBetweenStationsFragment fragment) {
        this.fragment = fragment;
    }
}
