package app.ui.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.m.c.m;
import c.p.d0;
import c.p.e0;
import c.p.t;

import com.valdetro.hms.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends m {

    public PageViewModel pageViewModel;

    @Override
    public void P(Bundle savedInstanceState) {
        super.P(savedInstanceState);

        e0 store = j();
        d0.b_2 factory = n();
        pageViewModel = new d0( store, factory ).a(PageViewModel.class);
        // Section 1 is the default when there are no arguments. If arguments exist without the
        // key, getInt yields 0.
        int index = 1;
        Bundle arguments = this.t_2;
        if (arguments != null) {
            index = arguments.getInt("section_number");
        }
        // Setting the index updates mText, which S displays.
        pageViewModel.mIndex.i(index);
    }

    @Override
    public View S(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        final View root = inflater.inflate(R.layout.fragment_main, container, false);
        final TextView textView = root.findViewById( R.id.section_label);
        // Needs pageViewModel from P to be non-null. Each value is cast to String and shown in
        // section_label.
        pageViewModel.mText.d( this, new t() {
            @Override
            public void a(Object o) {
                textView.setText((String) o);
            }
        });
        return root;
    }
}
