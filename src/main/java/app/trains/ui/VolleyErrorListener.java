/*
 * Logs a failed Volley request's error text under the Volley tag and takes no other action.
 */
package app.trains.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {
    public VolleyErrorListener(TrainsBetweenStationsFragment fragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Volley", error.toString());
    }
}
