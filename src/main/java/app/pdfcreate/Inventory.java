/*
 * Result of an inventory query: the products owned, and the store's details of the products asked
 * for.
 */
package app.pdfcreate;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Subscription> skuDetails = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    /** Null when the store listed no details for the product. */
    public Subscription getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** Null when the product is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addSkuDetails(String sku, Subscription details) {
        skuDetails.put(sku, details);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
