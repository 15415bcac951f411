/*
 * Handles a failed Volley request by logging the error under the "Volley" tag and dismissing the
 * progress dialog given at construction, so the waiting indicator does not stay on screen.
 */
package app.trains;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valdetro.hms.TrainsBetwnStnsActivity;

public class TrainsErrorListener implements Response.ErrorListener {

    public final ProgressDialog progressDialog;

    public TrainsErrorListener(TrainsBetwnStnsActivity activity, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Volley", error.toString());
        progressDialog.dismiss();
    }
}
