/*
 * Routes the app start. It opens MsgActivity when the logged_in preference is set and the launch
 * intent carries a pushnotification extra. Otherwise it opens MainActivity2 or
 * SplashScreenActivity, depending on the supressSplash preference. In every path it finishes
 * itself, so it stays out of the back stack.
 */
package com.valdetro.hms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class LaunchActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty);
        Intent i;
        final SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);

        Boolean supressSplash = prefs.getBoolean("supressSplash", false);
        Log.i("supressSplash", supressSplash.toString());
        Log.i("Logged In", String.valueOf(prefs.getBoolean("logged_in", false)));
        if (prefs.getBoolean("logged_in", false)) {
            Log.i("Inside Logged in", String.valueOf(prefs.getBoolean("logged_in", false)));
            // Only the presence of the extra matters, and its value is just logged; the return
            // skips the splash choice below.
            if (getIntent().hasExtra("pushnotification")){
                Log.i("Inside notification", getIntent().getStringExtra("pushnotification"));
                startActivity(new Intent(this, MsgActivity.class));
                finish();
                return;
            }
        }

        if (supressSplash) {
            i = new Intent(this, MainActivity2.class);
        } else {
            i = new Intent(this, SplashScreenActivity.class);
        }
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the target in
        // the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }
}
