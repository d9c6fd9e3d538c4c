/*
 * An exception that may carry an ErrorInfo, an ErrorContext and a cause held in its own field, and
 * folds them into its message, its string form and its printed trace.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class NestedException extends Exception {
    private ErrorInfo detail;
    private ErrorContext info;
    /**
     * Kept apart from Throwable's cause, which these constructors never set, so getCause stays
     * null and only the overrides below read this field.
     */
    private Throwable cause;

    public NestedException() {
        detail = null;
        info = null;
        cause = null;
    }

    public NestedException(String message) {
        super(message);
        detail = null;
        info = null;
        cause = null;
    }

    public NestedException(String message, Throwable cause) {
        super(message);
        detail = null;
        info = null;
        this.cause = cause;
    }

    public NestedException(String message, ErrorContext info, Throwable cause) {
        super(message);
        detail = null;
        this.info = info;
        this.cause = cause;
    }

    /**
     * No message reaches super here, so getMessage falls back to detail.toString().
     */
    public NestedException(ErrorInfo detail) {
        info = null;
        cause = null;
        this.detail = detail;
    }

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        // An explicit message always wins; without one, info is preferred over detail when both
        // are set.
        if (message == null && info != null)
            message = info.toString();
        else if (message == null && detail != null)
            message = detail.toString();
        return message;
    }

    @Override
    public final void printStackTrace() {
        printStackTrace(System.err);
    }

    @Override
    public final void printStackTrace(PrintStream printstream) {
        // Prints its own trace first, then the cause's full trace under a "Nested Exception: "
        // header.
        super.printStackTrace(printstream);
        if (cause != null) {
            printstream.println("Nested Exception: ");
            cause.printStackTrace(printstream);
        }
    }

    @Override
    public final void printStackTrace(PrintWriter printwriter) {
        super.printStackTrace(printwriter);
        if (cause != null) {
            printwriter.println("Nested Exception: ");
            cause.printStackTrace(printwriter);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Reads the raw message rather than getMessage, so info or detail is not printed twice;
        // with nothing set the result is an empty string.
        String message = super.getMessage();
        if (message != null)
            sb.append(message).append(": ");
        if (info != null)
            sb.append(info);
        if (detail != null)
            sb.append(detail);
        if (cause != null)
            sb.append("\n  -- caused by: ").append(cause);
        return sb.toString();
    }
}
