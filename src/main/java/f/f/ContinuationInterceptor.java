package f.f;

public interface ContinuationInterceptor extends CoroutineContext.Element {

    // Context key of this element type.
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        /**
         * Singleton key that PlusOperation uses to find the interceptor element.
         */
        public static final ContinuationInterceptor.Key INSTANCE = new ContinuationInterceptor.Key();
    }

}
