package com.belrotro.GooglePlay;

import android.content.Intent;

import com.belrotro.GooglePlay.billing.BillingManager;

/**
 * Holds the billing manager so that the activity can release billing when it is destroyed.
 */
public class NEIabGooglePlayIab {
    private static NEIabGooglePlayIab instance = null;
    private BillingManager mBillingManager;

    public static NEIabGooglePlayIab Instance() {
        if (instance == null) {
            instance = new NEIabGooglePlayIab();
        }
        return instance;
    }

    public void Init(BillingManager billingManager) {
        mBillingManager = billingManager;
    }

    /**
     * Google Play Billing hands its purchases to BillingManager's listener, not to the activity, so
     * no activity result is this helper's own: each one is left to the caller.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
    }
}
