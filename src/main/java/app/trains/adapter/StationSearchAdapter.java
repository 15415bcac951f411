/*
 * ArrayAdapter of Station objects. Each row shows a station's code and name on alternating
 * background colours. Its Filter keeps stations whose code or name starts with the typed text,
 * ignoring case and surrounding spaces. The full list is copied into allStations at construction,
 * so every filter run searches all stations, even after publishResults has replaced the adapter's
 * visible items.
 */
package app.trains.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valdetro.hms.R;

import app.trains.model.Station;

import java.util.ArrayList;

public class StationSearchAdapter extends ArrayAdapter<Station> {

    public ArrayList<Station> allStations;
	public ArrayList<Station> filteredStations;

    public StationSearchAdapter(Context context, ArrayList<Station> stations) {
        super(context, android.R.layout.simple_list_item_1, stations);
        // allStations is a separate copy, so later clear and add calls on the adapter do not
        // shrink the search source.
        this.allStations = new ArrayList<>(stations);
        this.filteredStations = new ArrayList<>(stations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Station station = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.stn_row, parent,false);
		}

		TextView code = convertView.findViewById(R.id.tvStn_code);
		TextView name = convertView.findViewById(R.id.tvStn_name);
		if (code != null) {
			code.setText(station.code);
		}
		if (name != null) {
			name.setText(station.name);
		}
        // Even positions get R.color.odd and odd positions R.color.even; position 0, the first
        // row, counts as odd in one-based terms.
        int rowIdx = position % 2;

        if(rowIdx == 0) {
            convertView.setBackgroundColor(getContext().getColor(R.color.odd));
        } else {
            convertView.setBackgroundColor(getContext().getColor(R.color.even));
        }


		return convertView;
    }

	public Filter filter = new Filter() {

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			// A null constraint returns empty results with count 0, so publishResults clears the
			// list.
			if (constraint != null) {
				// A list of its own for each run, since the UI thread may still be reading the last one.
				ArrayList<Station> filteredStations = new ArrayList<>();

				for (Station station : allStations) {
					// Example: typing " ab" trims to "ab" and matches code "ABC" or any name
					// starting with "Ab".
					if (station.code.toLowerCase().startsWith(constraint.toString().trim().toLowerCase()) ||
							station.name.toLowerCase().startsWith(constraint.toString().trim().toLowerCase())) {
						filteredStations.add(station);
					}
				}

				FilterResults results = new FilterResults();
				results.values = filteredStations;
				results.count = filteredStations.size();
				return results;
			} else {
				return new FilterResults();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Choosing a suggestion fills the text field with the station code, not the name.
			return ((Station) resultValue).code;
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {

			ArrayList<Station> filteredRows = (ArrayList<Station>) results.values;

			// With no match, the visible list is emptied instead of keeping the previous matches.
			if (results.count > 0) {
				clear();
				for (Station station : filteredRows) {
					add(station);
					notifyDataSetChanged();
				}
			} else {
				clear();
				notifyDataSetChanged();
			}

		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}
}
