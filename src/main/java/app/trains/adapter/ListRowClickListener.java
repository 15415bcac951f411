/*
 * Click listener for one TrainAdapter row that passes the position captured at construction to the
 * adapter's clickListener.onTrainClick, which must be set beforehand.
 */
package app.trains.adapter;

import android.view.View;

public class ListRowClickListener implements View.OnClickListener {

    public final TrainAdapter adapter;
    public final int position;

    public ListRowClickListener(TrainAdapter customAdapter, int position) {
        this.adapter = customAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.clickListener.onTrainClick(position);
    }
}
