package app.trains.ui;

import android.util.Log;

import d.a.b.q;
import d.a.b.u;

/**
 * Only logs the error; the fragment passed in is not kept.
 */
public class VolleyErrorListener implements q.a {
    public VolleyErrorListener(TrainsBetweenStationsFragment fragment) {
    }

    @Override
    public void a(u error) {
        Log.e("Volley", error.toString());
    }
}
