package f.f;

public abstract class b_2<B extends f_2.a, E extends B> implements f_2.b_2<E> {
    public final f.h.a.a<f_2.a, E> o;
    public final f_2.b_2<?> n;

    public b_2(f_2.b_2<B> baseKey, f.h.a.a<? super f_2.a, ? extends E> safeCast) {
        f.h.b.c_2.d(baseKey, "baseKey");
        f.h.b.c_2.d(safeCast, "safeCast");
        this.o = (f.h.a.a<f_2.a, E>) (f.h.a.a) safeCast;
        // A b_2 base key is replaced by its own n, so chained keys share one root.
        this.n = (baseKey instanceof b_2 ? ((b_2) baseKey).n : baseKey);
    }

    public final E a(f_2.a element) {
        f.h.b.c_2.d(element, "element");
        // The result is whatever safeCast returns for element.
        return (E) this.o.b(element);
    }
}
