/*
 * Recycler view adapter for a favourites list of VehicleInfo trains, showing number, origin,
 * departure, destination and arrival. Its listener must be a
 * FavouritesFragment.FavouriteActionHandler. The delete button removes the entry at the row's
 * position from that fragment's favourites list and refreshes the fragment's adapter. A tap on the
 * row opens CtrActivity with the train number and today's date.
 */
package app.trains.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdetro.hms.CtrActivity;
import com.valdetro.hms.R;

import app.trains.model.VehicleInfo;
import app.trains.ui.FavouritesFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.FavouriteViewHolder> {

    public List<VehicleInfo> trains;
    /**
     * Declared as the empty FavouriteActionListener, but both click handlers cast it to
     * FavouritesFragment.FavouriteActionHandler, so any other implementation throws
     * ClassCastException on click.
     */
    public FavouriteActionListener listener;

    public FavouritesAdapter(Context context, List<VehicleInfo> trains, FavouriteActionListener listener) {
        this.trains = trains;
        this.listener = listener;
    }

    @Override
    public FavouritesAdapter.FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.favourite_train_row, parent, false);
        return new FavouriteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return trains != null ? trains.size() : 0;
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder {

        public TextView trainNoView;
        public TextView orgView;
        public TextView depView;
        public TextView destView;
        public TextView arrView;
        public ImageButton deleteButton;

        public FavouriteViewHolder(View itemView) {

            super(itemView);

            trainNoView = itemView.findViewById(R.id.fvtrainNoTextView);
            orgView = itemView.findViewById(R.id.fvorgTextView);
            depView = itemView.findViewById(R.id.fvdepTextView);
            destView = itemView.findViewById(R.id.fvdestTextView);
            arrView = itemView.findViewById(R.id.fvarrTextView);
            deleteButton = itemView.findViewById(R.id.favDelimageButton);
            deleteButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getAdapterPosition gives the row's current position, which stays
                            // correct after earlier rows have been deleted.
                            int pos = getAdapterPosition();
                            // the listener is the favourites screen's handler; remove the entry from its list
                            FavouritesFragment.FavouriteActionHandler handler =
                                    (FavouritesFragment.FavouriteActionHandler) FavouritesAdapter.this.listener;
                            // Deletion acts on the fragment's favourites list, not on this
                            // adapter's trains field; the row disappears only if both refer to the
                            // same list.
                            handler.fragment.favourites.remove(pos);
                            // Redrawing every row re-binds the shifted positions, so the next tap
                            // reads fresh ones.
                            handler.fragment.favouritesAdapter.notifyDataSetChanged();
                        }
                    });
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = getAdapterPosition();
                            FavouritesFragment.FavouriteActionHandler handler =
                                    (FavouritesFragment.FavouriteActionHandler) FavouritesAdapter.this.listener;
                            // Throws NullPointerException if no listener was set; this happens
                            // outside the try, before any intent is built.
                            Objects.requireNonNull(handler);

                            try {

                                // train_date is today's date from the device clock in "yyyy-MM-dd"
                                // form; CtrActivity receives it together with the train number
                                // taken from the fragment's favourites at this position.
                                SimpleDateFormat target = new SimpleDateFormat("yyyy-MM-dd");
                                Date d = new Date();
                                String train_date = target.format(d);
                                // open the running status of the selected train for today
                                Intent myIntent = new Intent(handler.fragment.getActivity(), CtrActivity.class);
                                myIntent.putExtra("train_no", handler.fragment.favourites.get(pos).vehicleId);
                                myIntent.putExtra("train_date", train_date);
                                handler.fragment.startActivity(myIntent);

                            } catch (Exception e) {
                                // Any failure inside the block, such as a position out of range,
                                // is only printed, and the tap then does nothing.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {
        VehicleInfo v = trains.get(position);
        if(v != null) {
            holder.trainNoView.setText(v.vehicleId);
            holder.orgView.setText(v.model);
            // Times arrive as "hh:mm:ss" and are cut to "hh:mm", so a non-null value must have at
            // least five characters; a null time shows empty.
            holder.depView.setText(v.brand != null ? v.brand.substring(0, 5) : "");
            holder.destView.setText(v.plate);
            holder.arrView.setText(v.color != null ? v.color.substring(0, 5) : "");
        }
    }

    /**
     * Empty marker interface; the handler type is enforced only by the casts in the click
     * handlers.
     */
    public interface FavouriteActionListener {
    }
}
