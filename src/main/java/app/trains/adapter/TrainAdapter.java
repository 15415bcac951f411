/*
 * Turns a list of DurationStatus records into running-train rows. Each holder caches the six text
 * views of one train_row view. onBindViewHolder fills them from the record at a position, cuts the
 * last station's time to hh:mm, and colours the lateness with the colour string the record
 * supplies. Each bound row also gets a click listener built from this adapter and the row's
 * position.
 */
package app.trains.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdetro.hms.R;

import app.trains.model.DurationStatus;

import java.util.List;

/**
 * Running trains, one row per DurationStatus: serial number, train number, origin-->destination,
 * last station reported with its time, and the lateness coloured by colorCode().
 */
public class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.ViewHolder> {

    public List<DurationStatus> trains;
    /**
     * The constructor leaves this null; it must be assigned before any row is clicked.
     */
    public OnTrainClickListener clickListener;

    public TrainAdapter(Context context, List<DurationStatus> trains) {
        this.trains = trains;
    }

    @Override
    public TrainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.train_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    /**
     * Caches the row's six text views once per inflated view, so rebinding a recycled holder only
     * sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView srlNoView;
        public TextView trainNoView;
        public TextView orgDestView;
        public TextView lastStnView;
        public TextView lastStnTimeView;
        public TextView lateView;

        public ViewHolder(View itemView) {

            super(itemView);

            srlNoView = itemView.findViewById(R.id.srlNoTextView);
            trainNoView = itemView.findViewById(R.id.trainNoTextView);
            orgDestView = itemView.findViewById(R.id.orgDestTextView);
            lastStnView = itemView.findViewById(R.id.lastStnTextView);
            lastStnTimeView = itemView.findViewById(R.id.lastStnTimeTextView);
            lateView = itemView.findViewById(R.id.lateTextView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DurationStatus train = trains.get(position);
        holder.srlNoView.setText(String.valueOf(train.serialNo));
        holder.trainNoView.setText(train.trainNo);
        holder.orgDestView.setText(train.org + "-->" + train.dest);
        // A station code that is the literal text "null" shows as a blank cell, and any other code
        // shows as it is, e.g. "DDJ".
        holder.lastStnView.setText(train.lastStnCode.equals("null") ? "" : train.lastStnCode);
        // Departure "D hh:mm" when the last station gives one, else arrival "A hh:mm"; the times
        // need at least 5 characters.
        String stnTime = "";
        if (!train.lastStnDep.equals("null")) {
            // substring(0, 5) keeps the first five characters, so a departure of "05:27:00" shows
            // as "D 05:27".
            stnTime = "D " + train.lastStnDep.substring(0, 5);
        } else if (!train.lastStnArr.equals("null")) {
            stnTime = "A " + train.lastStnArr.substring(0, 5);
        }
        holder.lastStnTimeView.setText(stnTime);
        // The lateness text is lateMinutes() followed by "m", so 14 shows as "14m". colorCode()
        // must return a string Color.parseColor accepts, such as "#RRGGBB", or parseColor throws
        // IllegalArgumentException.
        holder.lateView.setText(train.lateMinutes() + "m");
        holder.lateView.setTextColor(Color.parseColor(train.colorCode()));

        // A new listener is set on every bind, because a recycled holder would otherwise keep the
        // position of the row it showed before.
        holder.itemView.setOnClickListener(new ListRowClickListener(this, position));
    }

    /**
     * Callback type of clickListener; onTrainClick receives a row position in trains.
     */
    public interface OnTrainClickListener {
        void onTrainClick(int position);
    }
}
