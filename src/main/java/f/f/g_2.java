package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Adds an element to a context, keeping the interceptor element last.
public final class g_2 extends Lambda<f_2> implements Function2<f_2, f_2.a, f_2> {
    public static final g_2 n = new g_2();

    @Override
    public f_2 invoke(f_2 acc, f_2.a element) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        // Drops any element with the same key first, so the new element replaces it.
        f_2 minusKey = acc.minusKey(element.getKey());
        h it = h.n;
        f_2  e =  element;
        // If nothing else remains, the result is just the element.
        if (minusKey != it) {
            int k = e_2.k;
            e_2.a key = e_2.a.n;
            // Keeps the interceptor outermost: x with interceptor I, plus y, gives ((x, y), I).
            e_2 interceptor = minusKey.get(key);
            if (interceptor == null) {
                e = new c_2(minusKey, element);
            } else {
                f_2 left = minusKey.minusKey(key);
                if (left == it) {
                    e = new c_2(element, interceptor);
                } else {
                    e = new c_2(new c_2(left, element), interceptor);
                }
            }
        }
        return e;
    }

    public g_2() {
        super(2);
    }
}
