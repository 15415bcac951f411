/*
 * Splash screen that opens the main screen after a fixed delay of 3000 ms. Each time its checkbox
 * changes, the new state is saved synchronously to the supressSplash preference. The delayed move
 * is posted to a handler owned by the activity, and onDestroy removes it.
 */
package com.valdetro.hms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    public CheckBox suppressCheckBox;
    /**
     * Created while the activity is constructed on the main thread, so everything it posts runs on
     * the main looper.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        suppressCheckBox = findViewById(R.id.supressMsgcheckBox);
        suppressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("supressSplash", suppressCheckBox.isChecked());
                editor.commit();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity2.class);
                // CLEAR_TOP removes any activities above an existing main screen in the task.
                // Finishing the splash afterwards keeps Back from returning to it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
            }
        }, 3000);

    }

    @Override
    public void onDestroy() {
        // Leaving the splash screen early cancels its pending move to the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
