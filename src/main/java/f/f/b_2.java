package f.f;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class b_2<B extends f_2.a, E extends B> implements f_2.b_2<E> {
    public final Function1<f_2.a, E> o;
    public final f_2.b_2<?> n;

    public b_2(f_2.b_2<B> baseKey, Function1<? super f_2.a, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.o = (Function1<f_2.a, E>) (Function1) safeCast;
        // A b_2 base key is replaced by its own n, so chained keys share one root.
        this.n = (baseKey instanceof b_2 ? ((b_2) baseKey).n : baseKey);
    }

    public final E a(f_2.a element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The result is whatever safeCast returns for element.
        return (E) this.o.invoke(element);
    }
}
