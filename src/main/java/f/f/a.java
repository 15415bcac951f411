package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class a implements f_2.a {
    private final f_2.b_2<?> key;

    public f_2 plus(f_2 context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding the empty context h.n returns this. Otherwise context's elements are folded onto
        // this through g_2.n.
        return context == h.n ? this : context.fold(this, g_2.n);
    }
    public a(f_2.b_2<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }
    @Override
    public <R> R fold(R initial , Function2<? super R, ? super f_2.a, ? extends R> operation ) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // A single element acts as a one-element context, so operation runs once.
        return f_2.a.a_2.a(this, initial, operation);
    }
    @Override
    public <E extends f_2.a> E get(f_2.b_2<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return f_2.a.a_2.b(this, key);
    }
    @Override
    public f_2.b_2<?> getKey() {
        return this.key;
    }
    @Override
    public f_2 minusKey(f_2.b_2<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Gives h.n when key matches this element's key, and this otherwise.
        return f_2.a.a_2.c(this, key);
    }
}
