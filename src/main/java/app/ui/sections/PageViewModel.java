package app.ui.sections;

import androidx.lifecycle.LiveData;

import c.c.a.c.a;
import c.p.b0;
import c.p.c0;
import c.p.q;
import c.p.s;

public class PageViewModel extends c0 {

    public s<Integer> mIndex;
    public LiveData<String> mText;

    // Publishes the text for each section index set on mIndex.
    public PageViewModel() {
        s<Integer> index = new s<>();
        mIndex = index;
        a function = new a() {
            @Override
            public Object a(Object input) {
                // Maps an index to text, so 2 gives "Hello world from section: 2". A null index
                // ends in "null".
                final String text = "Hello world from section: ";
                final String later = String.valueOf((Integer) input);
                return text  + later;
            }
        };
        q mediator = new q<>();
        b0 observer = new b0(mediator, function);
        q.a source = new q.a<>(index, observer);
        q.a existing = (q.a) mediator.l.l(index, source);
        // Adding the same source again with a different observer is rejected.
        if (existing != null && existing.b != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        // Only a newly added source is attached at once, and only when mediator.c_4 is positive.
        if (existing == null && mediator.c_4 > 0) {
            source.a.e(source);
        }
        mText = mediator;
    }
}
