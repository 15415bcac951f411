/*
 * Handles a failed Volley request by writing the error's string form to the log under the "Volley"
 * tag; no other state changes.
 */
package app.trains;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valdetro.hms.MainActivity;

public class StationsErrorListener implements Response.ErrorListener {

    public StationsErrorListener(MainActivity activity) {
        
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Volley", error.toString());
    }
}
