/*
 * Wraps a BillingClient whose purchase updates come back to this object. PayForProduct launches
 * the purchase flow for a product id. onPurchasesUpdated either reports a failure code or checks
 * each purchase's signature and hands the verified purchases to the listener. Constructing the
 * manager registers it with NEIabGooglePlayIab, which later calls destroy to end the billing
 * connection.
 */
package com.belrotro.GooglePlay.billing;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.belrotro.GooglePlay.NEIabGooglePlayIab;
import com.belrotro.Util.NELog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches Google Play's purchase flow and passes on to the listener only the purchases whose
 * signature verifies against the app's public key, or the failure's response code.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    public interface BillingUpdatesListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchaseFailed(int responseCode);
    }

    private final Activity mActivity;
    private final String mBase64PublicKey;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity, String base64PublicKey, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBase64PublicKey = base64PublicKey;
        mBillingUpdatesListener = updatesListener;
        // The client is built with this object as its listener, so every purchase result arrives
        // in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // Registered with the singleton so that the activity's teardown can release the connection
        // through destroy.
        NEIabGooglePlayIab.Instance().Init(this);
    }

    public void PayForProduct(String productId, String developerPayload, String third) {
        NELog.LogD(TAG, "launchBillingFlow|productId=" + productId);
        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSku(productId).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A non-OK code, or OK with no purchase list, becomes one onPurchaseFailed call with that
        // code, and no purchase is checked.
        if (responseCode != BillingResponse.OK || purchases == null) {
            mBillingUpdatesListener.onPurchaseFailed(responseCode);
            return;
        }
        List<Purchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                verified.add(purchase);
            } else {
                // A purchase that fails the check is logged and left out; the others are still
                // passed on.
                NELog.LogW(TAG, "Purchase signature does not verify: " + purchase.getOriginalJson());
            }
        }
        // Called even when no purchase verified, with an empty list, in which case the controller
        // sends nothing.
        mBillingUpdatesListener.onPurchasesUpdated(verified);
    }

    /**
     * Checks the SHA1withRSA signature (base64) of the purchase's JSON with the app's public key
     * (base64 X.509).
     */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded on each check. A key that is not valid base64 X.509, such as a
            // bare word, throws here, and the purchase is dropped as unverified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mBase64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            NELog.LogE(TAG, "verifyPurchase error", e);
            return false;
        }
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
