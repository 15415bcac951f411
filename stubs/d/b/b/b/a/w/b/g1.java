// Stand-in for an unnamed Google Mobile Ads SDK internal (shortened name kept): logs an error and its cause.
package d.b.b.b.a.w.b;

import android.util.Log;

public class g1 {

    public static void g(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
