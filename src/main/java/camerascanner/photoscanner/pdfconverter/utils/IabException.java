package camerascanner.photoscanner.pdfconverter.utils;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated BillingResult (an error).
 * To get the result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    /**
     * Never null when set by the constructors, because the message is read from r first and that
     * would throw on null.
     */
    BillingResult result;

    public IabException(BillingResult r) {
        this(r, null);
    }

    /**
     * Wraps the response code and message in a new BillingResult, with no cause attached.
     */
    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    /**
     * Returns the result (error) that this exception signals.
     */
    public BillingResult getResult() {
        return result;
    }
}
