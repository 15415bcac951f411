/*
 * Logs under the LoginActivity tag whether a Play services task finished successfully, using fixed
 * message keys; the listener passed to the constructor is not kept.
 */
package app.login;

import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LoginSubscribeCallback implements OnCompleteListener<Void> {
    public LoginSubscribeCallback(Response.Listener owner) {}

    @Override
    public void onComplete(Task<Void> task) {
        // Success is the default, replaced only on failure.
        String msg = "msg_subscribed";
        // When isSuccessful() is false, the failure message is logged instead.
        if (!task.isSuccessful()) {
            msg = "msg_subscribe_failed";
        }
        Log.d("LoginActivity", msg);
    }
}
