package app.trains.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdetro.hms.R;

import app.trains.TrainListTypeToken;
import app.trains.adapter.FavouritesAdapter;
import app.trains.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite trains saved as one JSON string under "TRAINS" in the "com.valdetro.hms"
 * preferences. The list is reread on every resume and written back on every pause, so a deleted
 * train stays deleted.
 */
public class FavouritesFragment extends DialogFragment {

    public RecyclerView recyclerView;
    /**
     * The adapter is built over this same list object.
     */
    public List<VehicleInfo> favourites;
    public FavouritesAdapter favouritesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourites, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        recyclerView = v.findViewById(R.id.favouritesRecyclerView);
        favourites = new ArrayList<>();
        favouritesAdapter = new FavouritesAdapter(getActivity(), favourites, new FavouriteActionHandler(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(favouritesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings = getActivity().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        // Nothing saved yet gives "", for which Gson returns null.
        List<VehicleInfo> saved = new Gson().fromJson(settings.getString("TRAINS", ""), new TrainListTypeToken(null).getType());
        favourites.clear();
        if (saved != null) {
            favourites.addAll(saved);
        }
        favouritesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences settings = getActivity().getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("TRAINS", new Gson().toJson(favourites));
        editor.commit();
    }

    /**
     * The adapter's listener; its row handlers reach this screen through fragment.
     */
    public static class FavouriteActionHandler implements FavouritesAdapter.FavouriteActionListener {
        public FavouritesFragment fragment;

        public FavouriteActionHandler(FavouritesFragment fragment) {
            this.fragment = fragment;
        }
    }
}
