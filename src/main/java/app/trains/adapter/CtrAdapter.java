/*
 * Recycler view adapter that shows one row per StatusLabel in the list it is given: serial number,
 * station name or code, scheduled time and the label's description. Before binding a row, it scans
 * the whole list for the last entry with a non-empty description. It marks that entry's row with a
 * blinking icon and a highlighted background. Each row gets a StationRowClickListener bound to
 * this adapter and the row's position.
 */
package app.trains.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdetro.hms.R;

import app.text.Strings;
import app.trains.model.StatusLabel;

import java.util.List;

public class CtrAdapter extends RecyclerView.Adapter<CtrAdapter.ViewHolder> {

    /**
     * Rows are read straight from this list, so changes to it show only after the adapter is
     * notified.
     */
    public List<StatusLabel> stations;
    /**
     * StationRowClickListener casts this to CtrActivity, so it must hold that activity when a row
     * is tapped.
     */
    public CtrRowListener listener;

    public CtrAdapter(Context context, List<StatusLabel> stations){
        this.stations = stations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ctr_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView srlNoView;
        public TextView trainNoView;
        public TextView stnTimeView;
        public TextView lateTimeView;
        public ImageView emuIconView;

        public ViewHolder(View itemView) {

            super(itemView);

            srlNoView = itemView.findViewById(R.id.srlNoTextView);
            trainNoView = itemView.findViewById(R.id.trainNoTextView);
            stnTimeView = itemView.findViewById(R.id.lStnTimeTextView);
            lateTimeView = itemView.findViewById(R.id.lStnLateTimeTextView);
            emuIconView = itemView.findViewById(R.id.emu_icon_on_ctr);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Defaults to 1 when no entry has a description, so the row whose srlNo is 1 then gets the
        // icon.
        int emuOnSelectedStnIdx = 1;
        // Each bind walks every entry, and the last non-empty description wins; for example,
        // descriptions at srlNo 3 and 7 leave 7. The icon is hidden and the background reset
        // first, so a recycled row does not keep an earlier row's marker.
        for(int i=0, size=getItemCount();i<size;i++) {
            StatusLabel ctr_row = stations.get(i);
            if (i == position) holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.emuIconView.setVisibility(View.INVISIBLE);
            if (!ctr_row.describe().equals("")) {
                emuOnSelectedStnIdx = ctr_row.srlNo;
                if (i == position) holder.itemView.setBackgroundColor(Color.parseColor("#FFEFDB"));
            }
        }
        StatusLabel row = stations.get(position);
        holder.srlNoView.setText(String.valueOf(row.srlNo));
        holder.trainNoView.setText(row.stnName == "null" ? row.stnCode : row.stnName);
        String stnTime = "";
        // Only rows with stop "Y" or "1" show a time: "A hh:mm" for arrival when there is no
        // departure, otherwise "D hh:mm". Other rows show a placeholder.
        if ( row.stop.equals("Y") || row.stop.equals("1") ) {
            // Example: schArr "10:15:00" with schDep "00:00:00" shows "A 10:15", while schDep
            // "10:17:00" shows "D 10:17". When both are "null", the time stays empty.
            if ((row.schDep.equals("null") || row.schDep.equals("00:00:00")) && !row.schArr.equals("null")){
                stnTime = Strings.newBuilderOf("A ")
                        .append(row.schArr.substring(0, 5))
                        .toString();
            } else if(!row.schDep.equals("null")){
                stnTime = Strings.newBuilderOf("D ")
                        .append(row.schDep.substring(0, 5))
                        .toString();
            }
        } else {
            stnTime = "P   -- --";
        }
        holder.stnTimeView.setText(stnTime);
        holder.lateTimeView.setText(row.describe());

        // Only the marked row blinks: its opacity fades from 1 to 0 over 500 ms and back,
        // repeating without end.
        if (row.srlNo == emuOnSelectedStnIdx){
            holder.emuIconView.setVisibility(View.VISIBLE);
            Animation anim = new AlphaAnimation(1.0f, 0.0f); //to change visibility from visible to invisible
            anim.setDuration(500); //half a second for each animation cycle
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE); //repeating indefinitely
            anim.setRepeatMode(Animation.REVERSE);
            holder.emuIconView.startAnimation(anim);
            holder.itemView.setBackgroundColor(Color.parseColor("#FFEFDB"));
        }

        // A new listener is made on each bind and captures the position at that time.
        holder.itemView.setOnClickListener(new StationRowClickListener(this, position));
    }

    /**
     * Marker interface with no methods; it only gives the listener field a type.
     */
    public interface CtrRowListener {
    }
}
