/*
 * Stand-in for the billing service of the phone's app store, which is not rebuilt here. It answers
 * as the store would for a buyer who pays nothing: billing and subscriptions are available, the
 * store's catalogue lists a price for each of the app's products, no product is owned and every
 * purchase ends unpaid (the buyer cancels). A test alone may switch it to paid with
 * setPaid(true): then a purchase is paid and the product is owned until setPaid(false). No main
 * code sets it.
 */
package store;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStore {
    /** Response codes of the store's billing protocol. */
    public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4;

    /** The store's catalogue: the price it lists for each product of the app. */
    private static final Map<String, String> PRICES = new HashMap<>();

    static {
        PRICES.put("onemonthsubscription", "$1.99");
        PRICES.put("threemonth", "$4.99");
        PRICES.put("sixmonth", "$8.99");
        PRICES.put("oneyear", "$14.99");
        PRICES.put("scannerlifetime", "$24.99");
    }

    private static boolean paid;

    /** Owned products: product id -> developer payload the purchase was made with. */
    private static final Map<String, String> owned = new LinkedHashMap<>();

    /** For tests only. Switching back to unpaid also takes back every product owned. */
    public static void setPaid(boolean paid) {
        BillingStore.paid = paid;
        if (!paid) owned.clear();
    }

    public static boolean isSubscriptionSupported() {
        return true;
    }

    /** The listed price, or null for a product the catalogue does not hold. */
    public static String getPrice(String sku) {
        return PRICES.get(sku);
    }

    public static Map<String, String> getOwned() {
        return new LinkedHashMap<>(owned);
    }

    public static int buy(String sku, String developerPayload) {
        if (!PRICES.containsKey(sku)) return ITEM_UNAVAILABLE;
        if (!paid) return USER_CANCELED;
        owned.put(sku, developerPayload);
        return OK;
    }
}
