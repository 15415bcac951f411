/*
 * Click listener for one TrainsBetweenAdapter row that passes the position captured at
 * construction to the adapter's listener.onRowClick, which must be set beforehand.
 */
package app.trains.adapter;

import android.view.View;

public class TrainsBetweenClickListener implements View.OnClickListener {
    public final TrainsBetweenAdapter adapter;
    public final int position;
    public TrainsBetweenClickListener(TrainsBetweenAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        adapter.listener.onRowClick(position);
    }
}
