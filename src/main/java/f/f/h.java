package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(key, "key");
        // An empty context holds no element for any key.
        return null;
    }

    public <R> R fold(R initial, Function2<? super R, ? super f_2.a, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Nothing to fold, so initial comes back unchanged.
        return initial;
    }

    public f_2 minusKey(f_2.b_2<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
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
