/*
 * Turns a JSON array of trains from Volley into VehicleInfo objects appended to the activity's
 * trains list, then refreshes the activity's adapter, scrolls its recycler view and dismisses the
 * progress dialog. While parsing, it counts the trains whose "dep" time on today's date is earlier
 * than now, and that count becomes the scroll position.
 */
package app.trains;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.valdetro.hms.TrainsBetwnStnsActivity;

import app.trains.model.VehicleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainsResponseListener implements Response.Listener<JSONArray> {

    public final TrainsBetwnStnsActivity activity;
    public final ProgressDialog progressDialog;

    public TrainsResponseListener(TrainsBetwnStnsActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONArray response) {
        // iterate over the array
        Log.i("Volley", response.toString());
        // Counts trains whose departure time today is already past; the total goes to
        // recyclerView.scrollToPosition after the loop.
        Integer current_pos = 0;
        for (int i = 0; i < response.length(); i++) {
            try {
                // get the object in the array
                JSONObject train = response.getJSONObject(i);

                SimpleDateFormat td = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                SimpleDateFormat target = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date d = new Date();
                // substring(0, 11) keeps the date and its trailing space, in the form "dd/MM/yyyy
                // ", so appending a "dep" value like "14:30:00" yields a string that td parses as
                // that time today.
                String sd = target.format(d).substring(0, 11);
                Long current_Ms = d.getTime();
                // count the trains whose departure time today has already passed
                try {
                    // A dep value that does not parse is only logged; the train is still added
                    // below, just not counted.
                    if (td.parse(sd + train.getString("dep")).getTime() < current_Ms) {
                        current_pos = current_pos + 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Keys map onto differently named fields: train_no to vehicleId, org to model,
                // dest to plate, dep to brand, and arr to color. The adapters in this package read
                // them back under the same mapping.
                VehicleInfo v = new VehicleInfo();
                v.vehicleId = train.getString("train_no");
                v.model = train.getString("org");
                v.plate = train.getString("dest");
                v.brand = train.getString("dep");
                v.fromStn = train.getString("from_stn");
                v.fromStnDep = train.getString("from_stn_dep");
                v.toStn = train.getString("to_stn");
                v.toStnArr = train.getString("to_stn_arr");
                // The row also shows these, read as TrainsBetweenStationsFragment reads them.
                v.color = train.getString("arr");
                v.pf = train.getString("pf");
                v.lastStnCode = train.getString("last_stn_code");
                v.actDep = train.getString("act_dep");
                v.lastStnLateArr = train.getString("last_stn_late_arr");
                v.lastStnLateDep = train.getString("last_stn_late_dep");
                v.noOfCar = train.getString("no_of_car");
                v.threePhase = train.getString("ac");
                v.memu = train.getString("memu");
                v.rakeNo = train.getString("device_name");
                v.daysOfRun = train.getString("days_of_run");
                activity.trains.add(v);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing key throws before the add, so that train is skipped; the dialog is
                // dismissed, but the loop still continues with the next element.
                progressDialog.dismiss();
            }
        }

        // notifyDataSetChanged redraws every row, since the list only learns of the appended
        // trains here.
        activity.adapter.notifyDataSetChanged();
        activity.recyclerView.scrollToPosition(current_pos);
        progressDialog.dismiss();
    }
}
