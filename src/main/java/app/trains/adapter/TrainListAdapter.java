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

/**
 * Lists trains with scheduled and expected departure; colorCode() sets the colour of the expected
 * time.
 */
public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {

    public List<DurationStatus> trains;
    /**
     * The constructor leaves this null; it must be assigned before any row is clicked.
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

            trainNoView = (TextView) itemView.findViewById(R.id.trainNoTextView);
            destView = (TextView) itemView.findViewById(R.id.destTextView);
            wttDepView = (TextView) itemView.findViewById(R.id.wtt_depTextView);
            expDepView = (TextView) itemView.findViewById(R.id.expDepTextView);
            lastStnView = (TextView) itemView.findViewById(R.id.lastStnTextView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DurationStatus previewState = trains.get(position);
        holder.trainNoView.setText(previewState.id);
        holder.destView.setText(previewState.endTime + "-->" + previewState.kind);
        // "hh:mm:ss" is shown as "hh:mm"; the "null" marker of a train ending here shows nothing.
        holder.wttDepView.setText(previewState.startTime.equals("null") ? "" : previewState.startTime.substring(0, 5));
        holder.lastStnView.setText(previewState.startDate == "null" ? "" : previewState.startDate);
        String exp_dep = "N/A";
        Log.i("Volley", previewState.minutes);
        if (previewState.startTime != "null"){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            try {
                Date d = sdf.parse(previewState.startTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                Integer minutes = 0;
                // The delay comes from minutes if present, else fallbackMinutes, else zero; a
                // non-numeric value throws NumberFormatException, which this catch does not
                // handle.
                if (previewState.minutes == "null" && previewState.fallbackMinutes == "null"){
                    minutes = 0;
                } else if (previewState.minutes != "null") {
                    minutes = Integer.parseInt(previewState.minutes);
                } else {
                    minutes = Integer.parseInt(previewState.fallbackMinutes);
                }

                // expected departure = scheduled departure shifted by the delay
                cal.add(Calendar.SECOND, minutes);
                // Only the clock part is shown, so the result wraps past midnight, e.g. 23:50:00
                // plus 900 seconds shows as 00:05.
                exp_dep = sdf.format(cal.getTime()).substring(0, 5);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Shows "N/A" when the scheduled time cannot be parsed.
        holder.expDepView.setText(exp_dep);
        holder.expDepView.setTextColor(Color.parseColor(previewState.colorCode()));

        holder.itemView.setOnClickListener(new TrainRowClickListener(this, position));
    }

    public interface RowClickListener {
        void onRowClick(int position);
    }
}
