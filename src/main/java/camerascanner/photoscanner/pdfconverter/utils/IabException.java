package camerascanner.photoscanner.pdfconverter.utils;

import app.pdfcreate.IabResult;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    /**
     * Never null when set by the constructors, because the message is read from r first and that
     * would throw on null.
     */
    IabResult result;

    public IabException(IabResult r) {
        this(r, null);
    }

    /**
     * Wraps the response code and message in a new IabResult, with no cause attached.
     */
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the result (error) that this exception signals.
     */
    public IabResult getResult() {
        return result;
    }
}
