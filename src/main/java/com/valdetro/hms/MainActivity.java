/*
 * Home screen for choosing what to look up. It has autocomplete fields for the from, to and live
 * stations, a train number field, and buttons that open TrainsBetwnStnsActivity, LiveStnActivity,
 * CtrActivity or TrainsOnRunActivity with the entered text as extras. onCreate also sends a
 * request for the station list, handled by listeners that receive this activity. onPause saves the
 * three station fields to shared preferences and onResume writes them back, so entries survive
 * leaving the screen.
 */
package com.valdetro.hms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.trains.StationsErrorListener;
import app.trains.StationsResponseListener;
import app.trains.adapter.StationSearchAdapter;
import app.trains.model.Station;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    public AutoCompleteTextView fromStnView;
    public AutoCompleteTextView toStnView;
    public AutoCompleteTextView liveStnView;
    public Button trainsBetweenButton;
    public Button liveStnButton;
    public Button swapButton;
    public Button findByTrainButton;
    public Button trainOnRunButton;
    public EditText trainNoEdit;


    public String fromStn;
    public String toStn;

    public String liveStn;

    public StationSearchAdapter stationAdapter = null;
    /**
     * Created empty in onCreate and cleared again just before the station request is sent.
     */
    public ArrayList<Station> stations = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DEFAULT_KEYS_SEARCH_LOCAL makes key presses the activity does not handle start a local
        // search.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        Intent intent = getIntent();
        if (intent.hasExtra("result")) {
            intent.getSerializableExtra("result");
        }
        setContentView(R.layout.activity_main);
        stations = new ArrayList<>();
        fromStnView = findViewById(R.id.autoCompleteTextView);
        toStnView = findViewById(R.id.autoCompleteTextView2);
        liveStnView = findViewById(R.id.autoCompleteTextView3);
        trainNoEdit = findViewById(R.id.trainNotEditText);
        fromStnView.setOnItemClickListener(this);
        toStnView.setOnItemClickListener(this);
        liveStnView.setOnItemClickListener(this);
        trainsBetweenButton = findViewById(R.id.button3);
        liveStnButton = findViewById(R.id.liveStnBtn);
        liveStnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is read at click time, so whatever is typed is sent, whether or not it
                // matches a suggestion.
                liveStn = liveStnView.getText().toString();
                Intent intent = new Intent(MainActivity.this, LiveStnActivity.class);
                intent.putExtra("live_stn", liveStn);
                startActivity(intent);
            }
        });
        swapButton = findViewById(R.id.button2);
        swapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This local fromStn shadows the field and holds the from text while the two
                // fields trade contents.
                Editable fromStn = fromStnView.getText();
                fromStnView.setText(toStnView.getText());
                toStnView.setText(fromStn);
            }
        });
        trainsBetweenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TrainsBetwnStnsActivity.class);
                // Both stations go through as typed text; an empty field sends an empty string.
                fromStn = fromStnView.getText().toString();
                toStn = toStnView.getText().toString();
                intent.putExtra("from_stn", fromStn);
                intent.putExtra("to_stn", toStn);
                startActivity(intent);
            }
        });
        findByTrainButton = findViewById(R.id.findByTrainNoButton);
        findByTrainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This lookup uses the device's current date, formatted yyyy-MM-dd as CtrActivity
                // expects for train_date.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date dateobj = new Date();
                Intent intent = new Intent(MainActivity.this, CtrActivity.class);
                intent.putExtra("train_no", trainNoEdit.getText().toString());
                intent.putExtra("train_date", df.format(dateobj));
                startActivity(intent);
            }
        });
        trainOnRunButton = findViewById(R.id.trainOnRunBtn);
        trainOnRunButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TrainsOnRunActivity.class);
                startActivity(intent);
            }
        });
        // The station list is emptied before a new request, so a repeated onCreate does not stack
        // old stations.
        stations.clear();
        // A one-off queue sends the station request; StationsResponseListener and
        // StationsErrorListener get this activity so they can act on the result.
        Volley.newRequestQueue(this).add(
                new JsonArrayRequest("http://203.0.113.10:3000/timetable/stations",
                        new StationsResponseListener(MainActivity.this),
                        new StationsErrorListener(MainActivity.this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selected_options = parent.getItemAtPosition(position).toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item is handled here; every item, this one included, also reaches the
        // super call.
        if (item.getItemId() == R.id.about) {
            Intent intent = new Intent(MainActivity.this, AboutActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause so onResume can restore the fields; commit writes synchronously.
        final SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("from_stn", fromStnView.getText().toString());
        editor.putString("to_stn", toStnView.getText().toString());
        editor.putString("live_stn", liveStnView.getText().toString());
        editor.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the fields show saved values on first display too, or
        // empty strings when nothing was saved.
        final SharedPreferences prefs = getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        String prevFromStn = prefs.getString("from_stn", "");
        String prevToStn = prefs.getString("to_stn", "");
        String prevLiveStn = prefs.getString("live_stn","");
        fromStnView.setText(prevFromStn);
        toStnView.setText(prevToStn);
        liveStnView.setText(prevLiveStn);
    }
}
