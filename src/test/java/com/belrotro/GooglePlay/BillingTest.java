/*
 * Checks the Google Play billing chain from MainActivity to the game. No purchase message is sent
 * before InitGooglePlayIab, and an activity gets one manager however often it is initialised.
 * Failures reach the game as OnPurchaseFailed, only signature-verified purchases reach it as
 * OnPurchaseSuccess, and destroying the activity ends the connection.
 */
package com.belrotro.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;
import com.belrotro.GooglePlay.billing.BillingManager;
import com.belrotro.YKAndroidSDK.LaunchTestBase;
import com.belrotro.YKAndroidSDK.MainActivity;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;

public class BillingTest extends LaunchTestBase {
    @Test
    public void initOnceThenThePurchaseFailsWithTheStandIn() throws Exception {
        MainActivity activity = launch(null);
        // Billing is not yet initialised, so the call sends nothing to the game.
        activity.PayForProduct("chips", "payload");
        assertEquals(Collections.emptyList(), unityMessages());

        Object manager = activity.InitGooglePlayIab("key", "Shop");
        // A second init returns the first manager, so its key and object name are ignored and
        // messages still go to Shop.
        assertSame(manager, activity.InitGooglePlayIab("other", "Other"));
        assertSame(manager, activity.GetGooglePlayInstance());
        activity.PayForProduct("chips", "payload");
        // The billing client's failure code goes through IabResult into the message text.
        assertEquals(Collections.singletonList("Shop.OnPurchaseFailed(Purchase failed (response: 3))"), unityMessages());
    }

    @Test
    public void onlyAPurchaseThatVerifiesReachesTheGame() throws Exception {
        // A fresh key pair: its public half, base64 encoded, becomes the manager's key, so a
        // signature made with the private half verifies.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = "{\"productId\":\"chips\",\"purchaseToken\":\"t1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        BillingManager manager = (BillingManager) launch(null)
                .InitGooglePlayIab(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), "Shop");
        // As Google Play would report them: one signed with the app's key, one altered.
        manager.onPurchasesUpdated(BillingResponse.OK, Arrays.asList(
                new Purchase(json, signature), new Purchase(json.replace("t1", "t2"), signature)));
        // Changing t1 to t2 breaks the signature, so only the first purchase's JSON reaches the
        // game.
        assertEquals(Collections.singletonList("Shop.OnPurchaseSuccess(" + json + ")"), unityMessages());
    }

    @Test
    public void otherResultsGoToTheBaseClassAndDestroyReleasesBilling() throws Exception {
        MainActivity activity = launch(null);
        activity.InitGooglePlayIab("key", "Shop");
        // The helper claims no activity result, which leaves it to MainActivity's base class.
        assertFalse(NEIabGooglePlayIab.Instance().onActivityResult(1, Activity.RESULT_OK, null));

        // Destroying the activity ends the billing connection, so the next purchase fails with a
        // different code.
        controller.pause().stop().destroy();
        activity.PayForProduct("chips", "payload");
        assertEquals(Collections.singletonList("Shop.OnPurchaseFailed(Purchase failed (response: -1))"), unityMessages());
    }
}
