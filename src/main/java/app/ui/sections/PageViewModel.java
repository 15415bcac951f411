/*
 * Maps each section index set on mIndex to a greeting string exposed as mText, computed through
 * Transformations.map.
 */
package app.ui.sections;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

public class PageViewModel extends ViewModel {

    public MutableLiveData<Integer> mIndex;
    public LiveData<String> mText;

    // Publishes the text for each section index set on mIndex.
    public PageViewModel() {
        MutableLiveData<Integer> index = new MutableLiveData<>();
        mIndex = index;
        Function function = new Function() {
            @Override
            public Object apply(Object input) {
                final String text = "Hello world from section: ";
                // For index 2 the result is "Hello world from section: 2"; a null input gives
                // "null" through String.valueOf.
                final String later = String.valueOf((Integer) input);
                return text  + later;
            }
        };
        // The mapping runs on the main thread and only while mText has an active observer.
        mText = Transformations.map(index, function);
    }
}
