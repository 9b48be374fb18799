// Stand-in for the billing connector library (a wrapper over Play Billing), built on the real Play
// Billing 4.0.0 client. It connects and restores owned purchases, but keeps only purchases whose
// signature verifies against the licence key; it launches no billing flow, so it never grants a
// purchase.
package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.core.PurchaseResponseTask;
import app.download.DispatchAdapter;

import billingmodel.ProductType;

import callbacks.SettingsActivityAware;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class BillingConnector {
    private static final String TAG = "BillingConnector";

    public List<String> nonConsumableIds = new ArrayList<>();
    public boolean shouldAutoAcknowledge;
    public boolean shouldEnableLogging;
    public BillingClient billingClient;
    /**
     * Nothing here ever calls this listener, while the library passes fetched products, purchases
     * and billing errors to its listener.
     */
    public SettingsActivityAware purchaseListener;
    /** Purchases that passed the signature check. */
    public final List<Purchase> purchasedProducts = new ArrayList<>();

    private final Context context;
    private final String licenseKey;

    public BillingConnector(Activity activity, String licenseKey) {
        Context appContext = activity.getApplicationContext();
        this.context = appContext != null ? appContext : activity;
        this.licenseKey = licenseKey;
    }

    public void connect() {
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener((result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        processPurchases(ProductType.INAPP, purchases, false);
                    } else {
                        report(BillingResponse.BILLING_ERROR, result);
                    }
                }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    report(BillingResponse.BILLING_ERROR, result);
                    return;
                }
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (queryResult, purchases) -> {
                    if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        processPurchases(ProductType.INAPP, purchases, true);
                    } else {
                        report(BillingResponse.BILLING_ERROR, queryResult);
                    }
                });
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new DispatchAdapter(BillingConnector.this));
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("Billing service: disconnected");
            }
        });
    }

    /** No billing flow exists here: the purchase is answered as not possible and nothing is granted. */
    public void purchase(Activity activity, String productId) {
        boolean ready = billingClient != null && billingClient.isReady();
        BillingResult result = BillingResult.newBuilder()
                .setResponseCode(ready ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
                        : BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage(ready ? "No product details for " + productId : "Billing client is not ready")
                .build();
        report(ready ? BillingResponse.PRODUCT_NOT_AVAILABLE : BillingResponse.CLIENT_NOT_READY, result);
    }

    public void processPurchases(ProductType productType, List<Purchase> purchases, boolean isRestore) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (!isSignatureValid(purchase)) {
                report(BillingResponse.INVALID_SIGNATURE, BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                        .setDebugMessage("Purchase signature does not verify").build());
                continue;
            }
            if (!purchasedProducts.contains(purchase)) {
                purchasedProducts.add(purchase);
            }
            if (shouldAutoAcknowledge && !purchase.isAcknowledged() && billingClient != null && billingClient.isReady()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, ackResult -> {
                    if (ackResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        report(BillingResponse.ACKNOWLEDGE_ERROR, ackResult);
                    }
                });
            }
        }
    }

    /** The purchase data must be signed (SHA1withRSA) by the key whose Base64 X.509 form is the licence key. */
    private boolean isSignatureValid(Purchase purchase) {
        String data = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        if (licenseKey == null || data == null || signature == null) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(licenseKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Errors only reach the debug log, and only when logging is on; the library would report them
     * to its listener instead.
     */
    private void report(BillingResponse type, BillingResult result) {
        log(new PurchaseResponseTask(type, result).toString());
    }

    private void log(String message) {
        if (shouldEnableLogging) {
            Log.d(TAG, message);
        }
    }
}
