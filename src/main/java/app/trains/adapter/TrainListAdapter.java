/*
 * Recycler view adapter that shows one row per DurationStatus: train number, origin and
 * destination, scheduled departure, last station code and an expected departure time. The expected
 * time is the scheduled "HH:mm:ss" departure plus the delay in seconds reported for the last
 * station, shown as hh:mm and coloured by the train's colorCode. A row tap goes through
 * TrainRowClickListener to the listener's onRowClick with the row position.
 */
package app.trains.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdetro.hms.R;

import app.trains.model.DurationStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {

    public List<DurationStatus> trains;
    /**
     * Must be set before any row is tapped, because TrainRowClickListener calls it directly.
     */
    public RowClickListener listener;

    public TrainListAdapter(Context context, List<DurationStatus> trains) {
        this.trains = trains;
    }

    @Override
    public TrainListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView trainNoView;
        public TextView destView;
        public TextView wttDepView;
        public TextView expDepView;
        public TextView lastStnView;

        public ViewHolder(View itemView) {

            super(itemView);

            trainNoView = itemView.findViewById(R.id.trainNoTextView);
            destView = itemView.findViewById(R.id.destTextView);
            wttDepView = itemView.findViewById(R.id.wtt_depTextView);
            expDepView = itemView.findViewById(R.id.expDepTextView);
            lastStnView = itemView.findViewById(R.id.lastStnTextView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DurationStatus train = trains.get(position);
        holder.trainNoView.setText(train.trainNo);
        // Shown as, for example, "ABC-->XYZ".
        holder.destView.setText(train.org + "-->" + train.dest);
        // "hh:mm:ss" is shown as "hh:mm"; the "null" marker of a train ending here shows nothing.
        holder.wttDepView.setText(train.wttDep.equals("null") ? "" : train.wttDep.substring(0, 5));
        holder.lastStnView.setText(train.lastStnCode == "null" ? "" : train.lastStnCode);
        // Stays "N/A" when there is no scheduled departure or it fails to parse.
        String exp_dep = "N/A";
        Log.i("Volley", train.lastStnLateDep);
        if (train.wttDep != "null"){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            try {
                // Only the time of day is parsed, and the formatting below keeps just the time, so
                // a delay can wrap past midnight: 23:50:00 plus 900 s shows "00:05".
                Date d = sdf.parse(train.wttDep);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                Integer delay = 0;
                // The delay in seconds comes from lastStnLateDep if present, else lastStnLateArr,
                // else zero; a non-numeric value throws NumberFormatException, which this catch
                // does not handle.
                if (train.lastStnLateDep == "null" && train.lastStnLateArr == "null"){
                    delay = 0;
                } else if (train.lastStnLateDep != "null") {
                    delay = Integer.parseInt(train.lastStnLateDep);
                } else {
                    delay = Integer.parseInt(train.lastStnLateArr);
                }

                // expected departure = scheduled departure shifted by the delay
                cal.add(Calendar.SECOND, delay);
                // Example: wttDep "10:00:00" with lastStnLateDep "300" gives 10:05:00, shown as
                // "10:05"; a negative delay moves the time earlier.
                exp_dep = sdf.format(cal.getTime()).substring(0, 5);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.expDepView.setText(exp_dep);
        // colorCode must return a string that Color.parseColor accepts, such as "#RRGGBB", or
        // binding throws.
        holder.expDepView.setTextColor(Color.parseColor(train.colorCode()));

        // A fresh listener is made on each bind and records the position at that time.
        holder.itemView.setOnClickListener(new TrainRowClickListener(this, position));
    }

    /**
     * Callback for row taps; it receives the position captured when the row was bound.
     */
    public interface RowClickListener {
        void onRowClick(int position);
    }
}
