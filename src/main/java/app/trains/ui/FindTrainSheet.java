/*
 * Shows a field for a train number and a find button. Pressing the button starts CtrActivity with
 * the typed number as "train_no" and today's date as "train_date". The number is read at the
 * click, so any edit made before pressing counts.
 */
package app.trains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valdetro.hms.CtrActivity;
import com.valdetro.hms.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks for a train number; the button opens its running status for today.
 */
public class FindTrainSheet extends DialogFragment {

    public EditText trainNoEdit;
    public Button findButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_train, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        trainNoEdit = v.findViewById(R.id.findTrainNoEditText);
        findButton = v.findViewById(R.id.findTrainButton);
        findButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Today's date in yyyy-MM-dd, as the search form's find-by-number button sends it.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // new Date() is the current moment, and the formatter uses the default time zone,
                // so the date sent is the device's local date.
                Date dateobj = new Date();
                Intent intent = new Intent(getActivity(), CtrActivity.class);
                // The text is sent as typed, even when it is empty.
                intent.putExtra("train_no", trainNoEdit.getText().toString());
                intent.putExtra("train_date", df.format(dateobj));
                startActivity(intent);
            }
        });
    }
}
