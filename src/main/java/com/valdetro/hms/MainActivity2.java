package com.valdetro.hms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import c.b.c.g_2;
import c.m.c.c0;
import c.m.c.l;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valdetro.hms.ui.login.LoginActivity;

import app.trains.ui.FindTrainSheet;
import app.trains.ui.FavouriteTrainsFragment;
import app.ui.sections.SectionsPagerAdapter;

import d.b.b.b.a.n;
import d.b.b.b.m.d_2;
import d.b.b.b.m.i;
import d.b.b.d.a.h.q;
import d.b.d.u.r;
import d.b.d.u.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity2 extends g_2 {
    public boolean largeLayout;
    public AdView adView;
    public boolean subscribed;
    public boolean loggedIn;
    public d.b.b.d.a.a.b_2 appUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
        subscribed = prefs.getBoolean("subscribed", true);
        if(subscribed){

            FirebaseMessaging.c().i.o(new r("custom")).b(new d_2<Void>() {
                @Override
                public void a(i<Void> task) {
                    String msg = "msg_subscribed";
                    if (!task.n()) {
                        msg = "msg_subscribe_failed";
                    }
                    Log.d("MainActivity2", msg);
                }
            });
        }
        setContentView(R.layout.activity_main2);
        largeLayout = getResources().getBoolean(R.bool.large_layout);

        // Initialize the AdMob app
        c.m.a.l(this, new d.b.b.b.a.v.c_2() {
            @Override
            public void a(d.b.b.b.a.v.b_2 initializationStatus) { }
        });

        //Google test device ID
        List<String> deviceList = new ArrayList<String>();
        List testDeviceIds = Arrays.asList("9DE918CAF6D2EF269887B7709D8474A1");

        deviceList.clear();
        if (testDeviceIds != null) {
            deviceList.addAll(testDeviceIds);
        }
        n requestConfiguration
                = new n(-1, -1, null, deviceList);
        c.m.a.z(requestConfiguration);

        adView = findViewById(R.id.adView);
        d.b.b.b.a.e_2.a builder = new d.b.b.b.a.e_2.a();
        d.b.b.b.a.e_2 adRequest = new d.b.b.b.a.e_2(builder);
        adView.b(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SSTS");
        t().x(toolbar);
        u().n(true);
        u().q(R.mipmap.ic_icf_logo);
        u().o(true);

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, p());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        c0 fm;

        int id = item.getItemId();

        if(id == R.id.menu_find_train){

            l find_train_sheet = new FindTrainSheet();
            fm = p();
            if (largeLayout) {
                // Show the dialog.
                find_train_sheet.G0(fm, "findTrainDialog");
            } else {
                // Show the fragment full screen and put it on the back stack
                c.m.c.a transaction = new c.m.c.a(fm);
                transaction.f = 4097;
                transaction.d(android.R.id.content, find_train_sheet, null, 1);
                if (!transaction.h_3) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.g = true;
                transaction.i = null;
                transaction.g();
            }
        }

        if(id == R.id.menu_favourite){

            l favourite_trains_fragment = new FavouriteTrainsFragment();
            fm = p();
            if (largeLayout) {
                // Show the dialog.
                favourite_trains_fragment.G0(fm, "favouriteTrainDialog");
            } else {
                // Show the fragment full screen and put it on the back stack
                c.m.c.a transaction = new c.m.c.a(fm);
                transaction.f = 4097;
                transaction.d(android.R.id.content, favourite_trains_fragment, null, 1);
                if (!transaction.h_3) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.g = true;
                transaction.i = null;
                transaction.g();
            }
        }

        if (id == R.id.mail_us) {
            // Feedback e-mail with address and subject, using the mailto: scheme.
            String[] TO = {"feedback@mail.example"};
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, TO);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on SSTS app");
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            }
            catch (ActivityNotFoundException ex) {
                Toast.makeText(MainActivity2.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
        }

        if(id == R.id.about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }

        if (id == R.id.subscribe_n) {
            FirebaseMessaging.c().i.o(new r("custom")).b(new d_2<Void>() {
                @Override
                public void a(i<Void> task) {
                    String msg = "Notification on";
                    if (!task.n()) {
                        msg = "msg_subscribe_failed";
                    }
                    Log.d("MainActivity2", msg);
                    Toast.makeText(MainActivity2.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
            SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("subscribed", true);
            editor.commit();
            subscribed = true;
            invalidateOptionsMenu();
        }

        if (id == R.id.unsubscribe) {

            FirebaseMessaging.c().i.o(new s("custom")).b(new d_2<Void>() {
                @Override
                public void a(i<Void> task) {
                    String msg = "Notification Stopped";
                    if (!task.n()) {
                        msg = "msg_unsubscribe_failed";
                    }
                    Log.d("MainActivity2", msg);
                    Toast.makeText(MainActivity2.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
            SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("subscribed", false);
            editor.commit();
            subscribed = false;
            invalidateOptionsMenu();
        }

        if (id == R.id.disclaimer) {
            Intent intent = new Intent(this, DisclaimerActivity.class);
            startActivity(intent);
        }

        if (id == R.id.menu_msg) {
            Intent intent = new Intent(this, MsgActivity.class);
            startActivity(intent);
        }

        if (id == R.id.menu_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out ssts app at: https://play.google.com/store/apps/details?id=com.google.firebase");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        if (id == R.id.login) {
            Intent intent = new Intent(this, LoginActivity.class);
            // start your next activity
            startActivity(intent);
        }

        if (id == R.id.logout) {

            FirebaseMessaging.c().i.o(new s("device")).b(new d_2<Void>() {
                @Override
                public void a(i<Void> task) {
                    String msg = "msg_unsubscribed";
                    if (!task.n()) {
                        msg = "msg_unsubscribe_failed";
                    }
                    Log.d("MainActivity2", msg);
                    Toast.makeText(MainActivity2.this, msg, Toast.LENGTH_SHORT).show();
                }
            });

            SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("logged_in", false);
            editor.commit();
            loggedIn = false;
            invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
        loggedIn = prefs.getBoolean("logged_in", false);
        subscribed = prefs.getBoolean("subscribed", true);
        invalidateOptionsMenu();
        if (adView != null) {
            adView.d();
        }
        q<d.b.b.d.a.a.a> appUpdateInfoTask = appUpdateManager.a();
        appUpdateInfoTask.a(d.b.b.d.a.h.d_2.a,
                new d.b.b.d.a.h.b_2() {
                    @Override
                    public void a(Object obj) {
                        d.b.b.d.a.a.a appUpdateInfo = (d.b.b.d.a.a.a)obj;
                        if (appUpdateInfo.a == 3) {
                            try {
                                appUpdateManager.b(appUpdateInfo, 1,
                                        // The current activity making the update request.
                                        MainActivity2.this,// Include a request code to later monitor this update request.
                                        11);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lazily create the shared app update component
        d.b.b.d.a.a.d_2 updateComponent;
        synchronized (d.b.b.c.a.class) {
            if (d.b.b.c.a.a_4 == null) {
                Context applicationContext = getApplicationContext();
                d.b.b.d.a.a.i updateModule = new d.b.b.d.a.a.i(applicationContext == null ? this
                        : applicationContext);
                d.b.b.c.a.i0(updateModule, d.b.b.d.a.a.i.class);
                d.b.b.c.a.a_4 = new d.b.b.d.a.a.d_2(updateModule);
            }
            updateComponent = d.b.b.c.a.a_4;
        }
        appUpdateManager = (d.b.b.d.a.a.b_2) updateComponent.f.zza();

        // Checks for an available update.
        q<d.b.b.d.a.a.a> appUpdateInfoTask = appUpdateManager.a();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.a(d.b.b.d.a.h.d_2.a, new d.b.b.d.a.h.b_2() {
            @Override
            public void a(Object obj) {
                d.b.b.d.a.a.a appUpdateInfo = (d.b.b.d.a.a.a)obj;

                if (appUpdateInfo.a == 2) {
                    if (appUpdateInfo.a(d.b.b.d.a.a.c_2.c(1)) != null) {
                        // Request the update.
                        try {
                            appUpdateManager.b(appUpdateInfo, 1,
                                    // The current activity making the update request.
                                    MainActivity2.this,// Include a request code to later monitor this update request.
                                    11);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hide login or logout, and subscribe or unsubscribe, depending on the current state
        MenuItem mi = menu.getItem(10);

        if(loggedIn) {
            mi = menu.getItem(9);
        }
        mi.setVisible(false);

        mi = menu.getItem(8);
        if(subscribed) {
            mi = menu.getItem(7);
        }
        mi.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }
}
