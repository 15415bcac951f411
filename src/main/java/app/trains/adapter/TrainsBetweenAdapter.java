/*
 * Recycler view adapter for trains shown as VehicleInfo, read under TrainsResponseListener's key
 * mapping: model and brand hold the origin and its departure, and plate and color hold the
 * destination and its arrival. Each bind reads the app's shared preferences for the login flag and
 * the selected from-station. These two values decide whether the rake number and the platform
 * appear. Rows also show days of run, last station, lateness in minutes and a computed time text.
 * A tap goes through TrainsBetweenClickListener to the listener's onRowClick.
 */
package app.trains.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdetro.hms.R;

import app.text.Strings;
import app.trains.model.VehicleInfo;

import java.util.List;

public class TrainsBetweenAdapter extends RecyclerView.Adapter<TrainsBetweenAdapter.ViewHolder> {
    public List<VehicleInfo> trains;
    public Context context;
    /**
     * Overwritten from preferences on every bind, so the constructor value only matters until the
     * first row is bound.
     */
    public Boolean loggedIn;
    /**
     * Must be set before a row is tapped, because TrainsBetweenClickListener calls it directly.
     */
    public TrainRowClickListener listener;
    public TrainsBetweenAdapter(Context context, List<VehicleInfo> trains, Boolean loggedIn) {
        this.context = context;
        this.trains = trains;
        this.loggedIn = loggedIn;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView trainNoView;
        public TextView timeView;
        public TextView nameView;
        public TextView daysOfRunView;
        public TextView pfView;
        public TextView lastStnView;
        public TextView lastStnLateView;
        public TextView fromToTimeView;
        public TextView rakeNoView;
        public ViewHolder(View itemView) {
            super(itemView);
            trainNoView = itemView.findViewById(R.id.trainNoTextView);
            timeView = itemView.findViewById(R.id.trainTimeTextView);
            nameView = itemView.findViewById(R.id.trainNameTextView);
            daysOfRunView = itemView.findViewById(R.id.textDaysOfRun);
            pfView = itemView.findViewById(R.id.textViewPF);
            lastStnView = itemView.findViewById(R.id.textLastStn);
            lastStnLateView = itemView.findViewById(R.id.textLastStnLate);
            fromToTimeView = itemView.findViewById(R.id.textFromToTime);
            rakeNoView = itemView.findViewById(R.id.textRakeNo);
        }
    }
    @Override
    public TrainsBetweenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.train_betwn_stn_row, parent, false);
        return new TrainsBetweenAdapter.ViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return trains.size();
    }
    @Override
    public void onBindViewHolder(TrainsBetweenAdapter.ViewHolder holder, int position) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        this.loggedIn = preferences.getBoolean("logged_in", false);
        // With no stored value, "SDAH" is used as the selected station.
        String stationSelected = preferences.getString("from_stn", "SDAH");
        VehicleInfo betwnTrain = trains.get(position);
        holder.trainNoView.setText(betwnTrain.vehicleId);
        // Errors from describeOptions are only printed, and the time view is then left unchanged
        // for this bind.
        try{
            holder.timeView.setText(betwnTrain.describeOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: model "ABC", brand "10:15:00", plate "XYZ" and color "11:40:00" give "ABC 10:15
        // -> XYZ 11:40"; null times show empty.
        holder.fromToTimeView.setText(betwnTrain.model + " " + (betwnTrain.brand != null ? betwnTrain.brand.substring(0, 5) : "") + " -> " + betwnTrain.plate + " " + (betwnTrain.color != null ? betwnTrain.color.substring(0, 5) : ""));
        // A leading space, then the from station and its departure, then the to station and its
        // arrival, with each time cut to hh:mm.
        holder.nameView.setText(Strings.newBuilderOf(" ")
                .append(betwnTrain.fromStn)
                .append(" ")
                .append(betwnTrain.fromStnDep == null ? "" : betwnTrain.fromStnDep.substring(0, 5))
                .append(" ")
                .append(betwnTrain.toStn)
                .append(" ")
                .append(betwnTrain.toStnArr != null ? betwnTrain.toStnArr.substring(0, 5) : "")
                .toString());
        // days of run: digits 1..7 are turned into day abbreviations, and the result is kept on the train
        String daysOfRun = "";
        if (betwnTrain.daysOfRun != "null"){
            daysOfRun = betwnTrain.daysOfRun;
            daysOfRun = daysOfRun.replaceAll("1", "M");
            daysOfRun = daysOfRun.replaceAll("2", "T");
            daysOfRun = daysOfRun.replaceAll("3", "W");
            daysOfRun = daysOfRun.replaceAll("4", "Th");
            daysOfRun = daysOfRun.replaceAll("5", "F");
            daysOfRun = daysOfRun.replaceAll("6", "Sa");
            daysOfRun = daysOfRun.replaceAll("7", "S");
            // The converted text is stored back on the train, so later binds of this row find no
            // digits and replaceAll leaves it as is; for example, "135" becomes "MWF" once and
            // stays so.
            betwnTrain.daysOfRun = daysOfRun;
        }
        holder.daysOfRunView.setText(daysOfRun);
        holder.lastStnView.setText(betwnTrain.lastStnCode == "null" ? "" : betwnTrain.lastStnCode);
        // The platform appears in blue only when the train starts at the stored from_stn;
        // otherwise it is cleared, so a recycled row does not keep it.
        if (betwnTrain.model.equals(stationSelected) && betwnTrain.actDep == "null") {
            holder.pfView.setText(betwnTrain.pf != "null" ? Strings.newBuilderOf("PF: ")
                            .append(betwnTrain.pf)
                            .toString() : "");
            holder.pfView.setTextColor(Color.parseColor("#00BFFF"));
        } else {
            holder.pfView.setText("");
        }
        // The rake number shows only for logged-in users; otherwise it is set to GONE so it takes
        // no layout space.
        if(this.loggedIn && betwnTrain.rakeNo != "null"){
            holder.rakeNoView.setVisibility(View.VISIBLE);
            holder.rakeNoView.setText(betwnTrain.rakeNo);
        } else {
            holder.rakeNoView.setVisibility(View.GONE);
        }
        // A null totalMinutes leaves the lateness text empty, and zero shows "RT" in place of
        // "0m".
        if (betwnTrain.totalMinutes() != null){
            holder.lastStnLateView.setText(betwnTrain.totalMinutes() + "m");
            if (betwnTrain.totalMinutes() == 0) {
                holder.lastStnLateView.setText("RT");
            }
            // Integer division makes 60 seconds or more red and less green, e.g. 75/60 = 1 is red
            // and 45/60 = 0 is green; the string "null" gives black.
            holder.lastStnLateView.setTextColor(Color.parseColor(betwnTrain.lastStnLateDep == "null" ? "#000000" : Integer.parseInt(betwnTrain.lastStnLateDep)/60 > 0 ? "#FF0000" : "#008000"));
        } else {
            holder.lastStnLateView.setText("");
        }
        // The listener is created on each bind with the position at that time.
        holder.itemView.setOnClickListener(new TrainsBetweenClickListener(this, position));
    }
    /**
     * Callback for row taps; the listener field of this type receives the tapped position.
     */
    public interface TrainRowClickListener {
        void onRowClick(int position);
    }
}
