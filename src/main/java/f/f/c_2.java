package f.f;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// A context of left plus one more element; element is looked at first.
public final class c_2 implements f_2 {
    public final f_2 left;
    public final f_2.a element;

    public c_2(f_2 left, f_2.a element) {
        Intrinsics.checkNotNullParameter(left, "left");
        Intrinsics.checkNotNullParameter(element, "element");
        this.left = left;
        this.element = element;
    }

    @Override
    public <E extends f_2.a> E get(f_2.b_2<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        E e = element.get(key);
        // Not in element, so it is left's answer.
        return e != null ? e : left.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super f_2.a, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // left's elements come first, element last.
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public f_2 minusKey(f_2.b_2<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (element.get(key) != null) {
            return left;
        }
        f_2 newLeft = left.minusKey(key);
        // Nothing removed keeps this; an emptied left leaves element alone.
        if (newLeft == left) {
            return this;
        }
        if (newLeft == h.n) {
            return element;
        }
        return new c_2(newLeft, element);
    }
}
