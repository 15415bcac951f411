/*
 * Click listener for a CtrAdapter row that holds the adapter and the row position. On click, it
 * casts the adapter's listener to CtrActivity and requires it to be non-null, throwing
 * NullPointerException if none is set.
 */
package app.trains.adapter;

import android.view.View;

import com.valdetro.hms.CtrActivity;

import java.util.Objects;

public class StationRowClickListener implements View.OnClickListener {

    public final CtrAdapter adapter;
    public final int position;

    public StationRowClickListener(CtrAdapter ctrAdapter, int position) {
        this.adapter = ctrAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CtrActivity listener = (CtrActivity)this.adapter.listener;
        Objects.requireNonNull(listener);
    }
}
