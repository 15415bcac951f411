/*
 * Implements a coroutine context with no elements as one shared singleton: lookups find nothing,
 * folding returns the seed, and removing a key changes nothing.
 */
package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * An empty coroutine context.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Nothing is stored, so every key misses.
        return null;
    }

    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // With no elements, operation is never invoked; fold(5, op) returns 5.
        return initial;
    }

    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    public int hashCode() {
        // Constant hash, while equals stays identity-based.
        return 0;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }

}
