package app.login;

import android.util.Log;

import com.valdetro.hms.ui.login.LoginActivity;

import d.b.b.b.m.d_2;
import d.b.b.b.m.i;

public class LoginSubscribeCallback implements d_2<Void> {
    /**
     * The owner argument is not kept.
     */
    public LoginSubscribeCallback(LoginActivity.LoginObserver.TopicSubscriber owner) {}

    @Override
    public void a(i<Void> task) {
        String msg = "msg_subscribed";
        // When n() is false, the failure message is logged instead.
        if (!task.n()) {
            msg = "msg_subscribe_failed";
        }
        Log.d("LoginActivity", msg);
    }
}
