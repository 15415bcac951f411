/*
 * Base for an element that is a one-element context named by a key fixed at construction. get,
 * fold and minusKey pass this to CoroutineContext.Element.DefaultImpls, which treats it as a
 * context holding only itself, while plus merges another context in through PlusOperation.
 */
package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    /**
     * Set once, never null; get and minusKey compare every requested key against it.
     */
    private final CoroutineContext.Key<?> key;

    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding the empty context returns this. Otherwise context's elements are folded onto this
        // through PlusOperation.
        return context == EmptyCoroutineContext.INSTANCE ? this : context.fold(this, PlusOperation.INSTANCE);
    }
    public AbstractCoroutineContextElement(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }
    @Override
    public <R> R fold(R initial , Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation ) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // A single element means a single call: the result is operation applied to initial and
        // this.
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }
    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }
    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }
    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Gives the empty context when key matches this element's key, and this otherwise.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
