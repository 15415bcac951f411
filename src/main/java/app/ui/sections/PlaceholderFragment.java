/*
 * Shows per-tab text: onCreate fetches this fragment's PageViewModel and sets its index from the
 * section_number argument, then onCreateView inflates fragment_main and observes mText into the
 * section_label view. onCreate must have run first, since onCreateView uses pageViewModel.
 */
package app.ui.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.valdetro.hms.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    public PageViewModel pageViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        // Scoped to this fragment's own store, so each tab instance gets its own PageViewModel.
        pageViewModel = new ViewModelProvider( store, factory ).get(PageViewModel.class);
        // With no arguments the index stays 1; arguments lacking section_number make getInt return
        // 0.
        int index = 1;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            index = arguments.getInt("section_number");
        }
        // Setting the index updates mText, which onCreateView displays.
        pageViewModel.mIndex.setValue(index);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // attachToRoot is false because the pager's container attaches the returned view itself.
        final View root = inflater.inflate(R.layout.fragment_main, container, false);
        final TextView textView = root.findViewById( R.id.section_label);
        // Needs pageViewModel from onCreate to be non-null. Each value is cast to String and shown in
        // section_label.
        pageViewModel.mText.observe( this, new Observer() {
            // The observer's lifecycle owner is the fragment, so it is removed only when the
            // fragment is destroyed.
            @Override
            public void onChanged(Object o) {
                textView.setText((String) o);
            }
        });
        return root;
    }
}
