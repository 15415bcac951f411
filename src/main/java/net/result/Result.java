package net.result;

/**
 * Outcome of a login: a SuccessResult with its data or an ErrorResult with its exception.
 */
public class Result<T> {

    public static final class SuccessResult<T> extends Result<T> {
        public T data;

        public SuccessResult(T data) {
            this.data = data;
        }
    }

    public static final class ErrorResult extends Result {
        public Exception error;

        public ErrorResult(Exception error) {
            this.error = error;
        }
    }
}
