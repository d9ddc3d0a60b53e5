/*
 * A product the user owns: its product id and the developer payload the purchase was started with.
 */
package app.pdfcreate;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The payload-verification step: hands back the developer payload the purchase was made with.
     */
    public String process() {
        return developerPayload;
    }
}
