package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface f_2 {
    interface b_2<E extends a> {}

    public interface a extends f_2 {

              @Override
              <E extends f_2.a> E get(f_2.b_2<E> key);

              f_2.b_2<?> getKey( );

          final static class a_2
          {

            public static <R> R a(a element, R initial , Function2<? super R, ? super a, ? extends R>operation )
            {
                Intrinsics.checkNotNullParameter(operation, "operation");
                // A single element folds by calling operation once with initial and itself.
                return operation.invoke(initial, element);
            }

            public static <E extends a>  E b(a element, b_2<E> key){
                Intrinsics.checkNotNullParameter(key, "key");
                b_2<?> element_key = element.getKey();
                // Returns element only when its key equals key per Intrinsics.areEqual; otherwise null.
                E retElement = (!Intrinsics.areEqual(element_key, key) ? null : (E) element);
                return retElement;
            }
            public static f_2  c(a element, b_2<?> key)
            {
                Intrinsics.checkNotNullParameter(key, "key");
                b_2<?> element_key = element.getKey();
                // Removing the element's own key leaves the empty context h.n; any other key
                // leaves element as is.
                f_2 e =  (!Intrinsics.areEqual(element_key, key) ? element  : h.n);
                return e;
            }

        }

    }

    <E extends a> E get(b_2<E> key);

    <R> R fold(R initial, Function2<? super R,? super a, ? extends R> operation );

    f_2 minusKey( b_2<?> key );


}
