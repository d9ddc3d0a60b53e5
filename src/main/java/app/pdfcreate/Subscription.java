/*
 * Details the store lists for one product; the price is the store's formatted price text.
 */
package app.pdfcreate;

public class Subscription {
    private final String price;

    Subscription(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
