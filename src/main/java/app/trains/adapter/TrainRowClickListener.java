/*
 * Click listener for one TrainListAdapter row that calls the adapter's listener.onRowClick with
 * the position captured at construction, so that listener must be set first.
 */
package app.trains.adapter;

import android.view.View;

public class TrainRowClickListener implements View.OnClickListener {

    public final TrainListAdapter adapter;
    public final int position;

    public TrainRowClickListener(TrainListAdapter customAdapter, int position) {
        this.adapter = customAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onRowClick(position);
    }
}
