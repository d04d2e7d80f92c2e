/*
 * Callers tell the outcomes apart by checking for Success or Failure, and
 * makeToastForServerException reads a Failure's exception and message to pick the text to show.
 */
package app.presenter;

/**
 * Outcome of a request: either the received data or the failure that stopped it.
 */
public abstract class Result<T> {
    /**
     * The private constructor leaves Success and Failure as the only subclasses.
     */
    private Result(){}

    public static final class Success<T> extends Result<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public final  T getData() {
            return data;
        }
    }

    public static final class Failure<T> extends Result<T> {
        private final Exception exception;
        private final String message;

        /**
         * message may differ from the exception's own text, and it is what
         * makeToastForServerException shows for an IllegalStateException.
         */
        public Failure(Exception exception, String message) {
            this.exception = exception;
            this.message = message;
        }

        // message defaults to the exception's localized message
        public Failure(Exception exception) {
            this(exception, exception.getLocalizedMessage());
        }

        public final  Exception getException() {
            return this.exception;
        }

        public final  String getMessage() {
            return this.message;
        }
    }
}
