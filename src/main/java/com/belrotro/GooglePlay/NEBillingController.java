/*
 * Turns BillingManager's listener calls into Unity messages to the game object named at
 * construction. getUpdateListener returns the listener that the billing manager calls. Each
 * verified purchase goes out as its own OnPurchaseSuccess with the purchase's original JSON, and
 * each failure goes out as OnPurchaseFailed.
 */
package com.belrotro.GooglePlay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.belrotro.GooglePlay.billing.BillingManager;
import com.belrotro.GooglePlay.util.IabResult;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Tells the game, on its object, of each verified purchase (its JSON, as "OnPurchaseSuccess") and
 * of a failed or cancelled one (its reason, as "OnPurchaseFailed").
 */
public class NEBillingController {
    private final String mGameObjectName;
    private final UpdateListener mUpdateListener = new UpdateListener();

    public NEBillingController(Activity activity, String gameObjectName) {
        mGameObjectName = gameObjectName;
    }

    public UpdateListener getUpdateListener() {
        return mUpdateListener;
    }

    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            for (Purchase purchase : purchases) {
                UnityPlayer.UnitySendMessage(mGameObjectName, "OnPurchaseSuccess", purchase.getOriginalJson());
            }
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            // The text is IabResult's message, so code 3 gives "Purchase failed (response: 3)".
            UnityPlayer.UnitySendMessage(mGameObjectName, "OnPurchaseFailed",
                    new IabResult(responseCode, "Purchase failed").getMessage());
        }
    }
}
