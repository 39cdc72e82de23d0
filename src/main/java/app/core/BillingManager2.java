/*
 * Static wrapper around one shared StoreClient for Google Play Billing. connect creates or reuses
 * the client. launchBillingFlow builds purchase parameters for a single StoreProduct and starts
 * the flow on an Activity. handlePurchases consumes or acknowledges returned Purchase objects and
 * records their product ids in BillingManager.pendingSkus. billingClient is shared static state,
 * so connect must have set it before the other two methods run.
 */
package app.core;

import org.json.JSONException;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class BillingManager2 {
    /**
     * Guards the check and replacement of billingClient in connect; launchBillingFlow and
     * handlePurchases read the field without taking this lock.
     */
    public static final Object LOCK = new Object();
    public static StoreClient billingClient;
    public static final HashMap cache = new HashMap();

    public static void connect(Context context, ConnectionCallback cb) {
        synchronized(LOCK) {
            StoreClient client = billingClient;
            // A client that is already ready is reused, and the callback runs at once while the
            // lock is still held.
            if(client != null && client.isReady()) {
                cb.onResult(true);
                return;
            }

            // A client that exists but is not ready is ended before a new one takes its place in
            // billingClient.
            if(client != null) {
                client.endConnection();
            }

            StoreClientBuilder builder = new StoreClientBuilder(context);
            builder.listener = new CacheConfig(15);
            builder.config = new ProtocolHelper(6);
            billingClient = builder.build();
            // cb is handed to startConnection wrapped in MultiDispatcher, so in this path it is
            // answered from that connection attempt rather than here.
            billingClient.startConnection(new MultiDispatcher(5, cb));
        }
    }

    public static void launchBillingFlow(Activity cb, StoreProduct params) {
        ArrayList products = new ArrayList();
        ProductParamsBuilder builder = new ProductParamsBuilder(4, false);
        builder.product = params;

        // The one-time offer's token is used first; if any subscription offers exist, the first
        // one's token overwrites it.
        if(params.oneTimeOffer() != null) {
            params.oneTimeOffer().getClass();
            String s = params.oneTimeOffer().offerToken;
            if(s != null) {
                builder.offerToken = s;
            }
        }

        if(params.subscriptionOffers != null && params.subscriptionOffers.size() >= 1) {
            String s2 = ((SubscriptionOffer)params.subscriptionOffers.get(0)).offerToken;
            // An empty subscription offer token goes to Checks.throwIllegalArgument and returns
            // before any flow is launched.
            if(!TextUtils.isEmpty(s2)) {
                builder.offerToken = s2;
            } else {
                Checks.throwIllegalArgument("offerToken can not be empty");
                return;
            }
        }

        products.add(new ProductParams(builder));
        ArrayList products_final = new ArrayList(products);
        boolean empty = products_final.isEmpty();
        if(empty) {
            Checks.throwIllegalArgument("Details of the products must be provided.");
            return;
        }

        for(Object product : products_final) {
            if(product == null) {
                Checks.throwIllegalArgument("ProductDetailsParams cannot be null.");
                return;
            }
        }

        PurchaseFlowParams flowParams = new PurchaseFlowParams();
        // True only when the first product's JSON has a non-empty packageName; optString yields an
        // empty string when the key is missing.
        flowParams.hasPackageName = !empty && !((ProductParams)products_final.get(0)).product.json.optString("packageName").isEmpty();
        boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean noExternalId = TextUtils.isEmpty(null);
        if(!hasOldPurchase || noExternalId) {
            flowParams.updateParams = new ContentLength(21, (byte)0);
            flowParams.extraItems = new ArrayList();
            // The flow gets CollectionHelper.copyOf of the product list and an empty list of extra
            // items.
            flowParams.productDetails = CollectionHelper.copyOf(products_final);
            billingClient.launchFlow(cb, flowParams);
            return;
        }

        Checks.throwIllegalArgument("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
    }

    /**
     * Expects Purchase objects from the billing library; a purchase whose original JSON does not
     * parse is skipped with all its product ids.
     */
    public static void handlePurchases(List purchases) {
        Iterator iterator = purchases.iterator();
        while(iterator.hasNext()) {
            Purchase p = (Purchase)iterator.next();
            ArrayList skus = new ArrayList(p.getProducts());
            JSONObject json;
            try {
                json = new JSONObject(p.getOriginalJson());
            } catch (JSONException e) {
                continue;
            }
            for(Object o : skus) {
                String sku = (String)o;
                // purchaseState 4 removes the id from pendingSkus and skips the rest for that id;
                // a missing purchaseState reads as 1 and does not.
                if(json.optInt("purchaseState", 1) == 4) {
                    BillingManager.pendingSkus.remove(sku);
                    continue;
                }

                // Ids starting with donate_ are consumed and never added to pendingSkus; the token
                // is read from the token key, falling back to purchaseToken.
                if(sku.startsWith("donate_")) {
                    String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                    if(purchaseToken != null) {
                        Logger2 consumeParams = new Logger2(6);
                        consumeParams.purchaseToken = purchaseToken;
                        billingClient.consume(consumeParams, new XChaCha20Poly1305Handler(26));
                        continue;
                    } else {
                        Checks.throwIllegalArgument("Purchase token must be set");
                        return;
                    }
                } else if(!json.optBoolean("acknowledged", true)) {
                    String token = json.optString("token", json.optString("purchaseToken"));
                    if(token == null) {
                        Checks.throwIllegalArgument("Purchase token must be set");
                        return;
                    }
                    ProductBuilder ackParams = new ProductBuilder(5);
                    ackParams.purchaseToken = token;
                    StoreClient client = billingClient;
                    if(client != null) {
                        client.acknowledge(ackParams, new XChaCha20Poly1305Handler(26));
                    }
                }

                // Every id that is not in state 4 and does not start with donate_ reaches here,
                // whether or not it needed acknowledging.
                BillingManager.pendingSkus.add(sku);
            }
        }
    }
}
