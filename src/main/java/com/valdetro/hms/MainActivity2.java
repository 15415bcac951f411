/*
 * Main screen. On creation it may subscribe to the messaging topic, then sets up the banner ad,
 * the toolbar and a tabbed pager. In onStart and onResume it asks the Play update service whether
 * an immediate update should run. The subscribed and loggedIn fields mirror two booleans in the
 * app's private preferences; onResume reloads them and invalidates the menu, so
 * onCreateOptionsMenu hides the matching entry of the login/logout pair and of the
 * subscribe/unsubscribe pair. Menu actions open the train finder or favourites, start other
 * activities, or change topic subscription or login state and then refresh the menu.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valdetro.hms.ui.login.LoginActivity;

import app.trains.ui.FindTrainSheet;
import app.trains.ui.FavouritesFragment;
import app.ui.sections.SectionsPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Read from a boolean resource, so its value follows the resource qualifier that matches the
     * device. It decides whether the finder and favourites appear as floating dialogs or as
     * full-screen fragments.
     */
    public boolean largeLayout;
    public AdView adView;
    /**
     * Mirrors the "subscribed" preference, which reads as true when it has never been written. It
     * selects which item of the subscribe/unsubscribe pair is hidden.
     */
    public boolean subscribed;
    /**
     * Mirrors the "logged_in" preference, which defaults to false. onResume sets it and logout
     * clears it, and it selects which item of the login/logout pair is hidden.
     */
    public boolean loggedIn;
    /**
     * Assigned in onStart, which the lifecycle always runs before onResume, so onResume can use it
     * without a null check. Every start replaces it with a new instance.
     */
    public AppUpdateManager appUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
        // A fresh install has no stored value, so it counts as subscribed and subscribes to the
        // topic on first launch.
        subscribed = prefs.getBoolean("subscribed", true);
        if(subscribed){

            // The subscription completes asynchronously and its outcome is only logged; the
            // preference is left unchanged here.
            FirebaseMessaging.getInstance().subscribeToTopic("custom").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = "msg_subscribed";
                    if (!task.isSuccessful()) {
                        msg = "msg_subscribe_failed";
                    }
                    Log.d("MainActivity2", msg);
                }
            });
        }
        setContentView(R.layout.activity_main2);
        largeLayout = getResources().getBoolean(R.bool.large_layout);

        // Initialize the AdMob app
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        //Google test device ID
        List<String> deviceList = new ArrayList<String>();
        // Requests from devices in this list receive test ads. The configuration is applied before
        // the ad below is loaded, so the first request already uses it.
        List testDeviceIds = Arrays.asList("9D307384291607EAE3E8B31D97DAA22A");

        deviceList.clear();
        if (testDeviceIds != null) {
            deviceList.addAll(testDeviceIds);
        }
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().setTestDeviceIds(deviceList).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // The ad view is paused, resumed and destroyed in the lifecycle methods below, each behind
        // a null check.
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SSTS");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is not null
        // here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_icf_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // The adapter supplies the pager's pages, and setupWithViewPager builds the tabs from the
        // adapter's page titles.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        FragmentManager fm;

        // The checks below are separate ifs rather than else-ifs, but each compares the ID with a
        // different menu ID, so at most one branch runs. The method always ends by returning the
        // superclass result.
        int id = item.getItemId();

        if(id == R.id.menu_find_train){

            DialogFragment find_train_sheet = new FindTrainSheet();
            fm = getSupportFragmentManager();
            // On a large layout the sheet is shown as a dialog under a tag. Otherwise it is added
            // over the whole content view with an opening transition.
            if (largeLayout) {
                // Show the dialog.
                find_train_sheet.show(fm, "findTrainDialog");
            } else {
                // Show the fragment full screen and put it on the back stack
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.add(android.R.id.content, find_train_sheet);
                // A transaction on which disallowAddToBackStack was called cannot join the back
                // stack. Failing fast here keeps Back able to remove the full-screen fragment.
                if (!transaction.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                // A null entry name is enough because the entry is only ever popped by Back, never
                // looked up by name.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }

        if(id == R.id.menu_favourite){

            // Same dialog-or-full-screen choice as the train finder, with its own dialog tag.
            DialogFragment favourite_trains_fragment = new FavouritesFragment();
            fm = getSupportFragmentManager();
            if (largeLayout) {
                // Show the dialog.
                favourite_trains_fragment.show(fm, "favouriteTrainDialog");
            } else {
                // Show the fragment full screen and put it on the back stack
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.add(android.R.id.content, favourite_trains_fragment);
                if (!transaction.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.addToBackStack(null);
                transaction.commit();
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
                // The chooser lets the user pick the app that handles the send. If starting it
                // throws ActivityNotFoundException, a short toast reports it instead of the app
                // crashing.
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
            // The toast reports the asynchronous result later. The preference, field and menu
            // below are updated right away, without waiting for it.
            FirebaseMessaging.getInstance().subscribeToTopic("custom").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = "Notification on";
                    if (!task.isSuccessful()) {
                        msg = "msg_subscribe_failed";
                    }
                    Log.d("MainActivity2", msg);
                    Toast.makeText(MainActivity2.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
            SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("subscribed", true);
            // commit writes synchronously, so the stored value is in place before onResume or
            // another activity reads it.
            editor.commit();
            subscribed = true;
            // Invalidating the menu makes onCreateOptionsMenu run again, which hides the other
            // item of the pair.
            invalidateOptionsMenu();
        }

        if (id == R.id.unsubscribe) {

            // Mirrors the subscribe branch on the same topic, but stores false.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("custom").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = "Notification Stopped";
                    if (!task.isSuccessful()) {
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
            // Login state is not changed here. When this activity returns to the front, onResume
            // re-reads logged_in from the preferences.
            Intent intent = new Intent(this, LoginActivity.class);
            // start your next activity
            startActivity(intent);
        }

        if (id == R.id.logout) {

            // Logout unsubscribes from a different topic than the subscribe items use. It clears
            // only logged_in and leaves the subscribed preference as it was.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("device").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = "msg_unsubscribed";
                    if (!task.isSuccessful()) {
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
            adView.resume();
        }
        // Runs on every resume so that an immediate update already started but left unfinished is
        // launched again before the app is used. It relies on appUpdateManager having been
        // assigned in onStart.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppUpdateInfo appUpdateInfo = (AppUpdateInfo)obj;
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            try {
                                // Uses request code 11, the same as onStart. onActivityResult only
                                // forwards to the superclass, so the result of the flow is not
                                // examined.
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
                                        // The current activity making the update request.
                                        MainActivity2.this,// Include a request code to later monitor this update request.
                                        11);
                            } catch (IntentSender.SendIntentException e) {
                                // A failed launch is only printed, and the app keeps running on
                                // the installed version.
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
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Checks for an available update.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo)obj;

                // The flow starts only when an update is available and the immediate type is
                // allowed for it. In every other case nothing happens.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // Request the update.
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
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

        // The item at index 10 is hidden when logged out and the one at 9 when logged in.
        // Likewise, 8 is hidden when unsubscribed and 7 when subscribed. These indexes depend on
        // the order of items in the menu resource, so adding or moving items there changes which
        // entries get hidden.
        if(loggedIn) {
            mi = menu.getItem(9);
        }
        mi.setVisible(false);

        mi = menu.getItem(8);
        if(subscribed) {
            mi = menu.getItem(7);
        }
        mi.setVisible(false);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the superclass tears down the activity; the null check
        // covers an activity whose ad view was never assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
}
