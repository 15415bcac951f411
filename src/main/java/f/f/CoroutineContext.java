/*
 * A context is a keyed collection of elements, read through get, walked through fold and shrunk
 * through minusKey. An Element is itself a context holding just that element. DefaultImpls gives
 * this one-element behaviour to element types that delegate to it.
 */
package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {
    /**
     * Keys are matched with Intrinsics.areEqual, so two distinct key objects match only if their
     * equals says so.
     */
    interface Key<E extends Element> {}

    public interface Element extends CoroutineContext {

              @Override
              <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key);

              CoroutineContext.Key<?> getKey( );

          final static class DefaultImpls
          {

            public static <R> R fold(Element element, R initial , Function2<? super R, ? super Element, ? extends R>operation )
            {
                Intrinsics.checkNotNullParameter(operation, "operation");
                // With one element, fold returns operation applied to initial and element, and
                // nothing more.
                return operation.invoke(initial, element);
            }

            public static <E extends Element>  E get(Element element, Key<E> key){
                Intrinsics.checkNotNullParameter(key, "key");
                // Returns element only when its key equals key per Intrinsics.areEqual; otherwise null.
                return (!Intrinsics.areEqual(element.getKey(), key) ? null : (E) element);
            }
            public static CoroutineContext  minusKey(Element element, Key<?> key)
            {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing the element's own key leaves the empty context; any other key leaves
                // element as is.
                return (!Intrinsics.areEqual(element.getKey(), key) ? element  : EmptyCoroutineContext.INSTANCE);
            }

        }

    }

    <E extends Element> E get(Key<E> key);

    <R> R fold(R initial, Function2<? super R,? super Element, ? extends R> operation );

    CoroutineContext minusKey( Key<?> key );


}
