/*
 * A failed outcome is a Failure wrapping a non-null Throwable. exceptionOrNull accepts any result
 * object and gives the wrapped Throwable only for a Failure, and null for anything else, null
 * included.
 */
package f;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Result<T> implements Serializable {

    public static final Throwable exceptionOrNull(Object result) {
        return ((result instanceof Failure) ? ((Failure) result).exception : null);
    }

    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        public boolean equals(Object other) {
            // Two failures are equal when Intrinsics.areEqual holds on their exceptions.
            return (other instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        /**
         * Equal failures hold exceptions equal under Intrinsics.areEqual, which uses equals for
         * non-null values, so their hashes match; exception is never null, as the constructor
         * checks it.
         */
        public int hashCode() {
            return this.exception.hashCode();
        }

        public String toString() {
            return new StringBuilder("Failure(").append(this.exception).append(')').toString();
        }
    }
}
