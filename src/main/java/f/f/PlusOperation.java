/*
 * Serves as the fold step when one context is added to another. Each incoming element first
 * removes any element with the same key from the accumulated context and is then appended. A
 * ContinuationInterceptor element already present is moved behind it. An incoming interceptor
 * lands last because the old one was removed by key.
 */
package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Adds an element to a context, keeping the interceptor element last.
public final class PlusOperation extends Lambda<CoroutineContext> implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public static final PlusOperation INSTANCE = new PlusOperation();

    @Override
    public CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        CoroutineContext minusKey = acc.minusKey(element.getKey());
        CoroutineContext  result =  element;
        if (minusKey != EmptyCoroutineContext.INSTANCE) {
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key.INSTANCE;
            ContinuationInterceptor interceptor = minusKey.get(key);
            if (interceptor == null) {
                result = new CombinedContext(minusKey, element);
            } else {
                CoroutineContext left = minusKey.minusKey(key);
                if (left == EmptyCoroutineContext.INSTANCE) {
                    result = new CombinedContext(element, interceptor);
                } else {
                    result = new CombinedContext(new CombinedContext(left, element), interceptor);
                }
            }
        }
        return result;
    }

    public PlusOperation() {
        // Arity 2 for the Lambda base, matching Function2.
        super(2);
    }
}
