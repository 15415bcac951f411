package f.f;

import java.io.Serializable;

/**
 * An empty coroutine context.
 */
public final class h implements f_2, Serializable {
    /**
     * Single shared empty context, compared by reference elsewhere.
     */
    public static final h n = new h();

    @Override
    public <E extends f_2.a> E get(f_2.b_2<E> key) {
        f.h.b.c_2.d(key, "key");
        // An empty context holds no element for any key.
        return null;
    }

    public <R> R fold(R initial, f.h.a.b_2<? super R, ? super f_2.a, ? extends R> operation) {
        f.h.b.c_2.d(operation, "operation");
        // Nothing to fold, so initial comes back unchanged.
        return initial;
    }

    public f_2 minusKey(f_2.b_2<?> key) {
        f.h.b.c_2.d(key, "key");
        // Removing any key leaves it empty.
        return this;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }

}
