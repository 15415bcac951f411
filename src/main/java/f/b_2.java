package f;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class b_2<T> implements Serializable {

    /**
     * Returns the exception held by a failure wrapper. Any other value, including null, gives
     * null.
     */
    public static final Throwable a(Object result) {
        return ((result instanceof a) ? ((a) result).n : null);
    }

    public static final class a implements Serializable {

        public final Throwable n;

        public a(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.n = exception;
        }

        public boolean equals(Object other) {
            // Two failures are equal when Intrinsics.areEqual holds on their exceptions.
            return (other instanceof a) && Intrinsics.areEqual(this.n, ((a) other).n);
        }

        public int hashCode() {
            return this.n.hashCode();
        }

        public String toString() {
            return new StringBuilder("Failure(").append(this.n).append(')').toString();
        }
    }
}
