/*
 * Stand-in for Google's Play Billing Library, which no registry here serves. There is no Play Store
 * here, so it answers unpaid: a purchase flow is answered at once with BILLING_UNAVAILABLE, or with
 * SERVICE_DISCONNECTED once the connection has ended, and it never reports a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {
    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    private final PurchasesUpdatedListener mListener;
    private boolean mConnected = true;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int responseCode = mConnected ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        mListener.onPurchasesUpdated(responseCode, null);
        return responseCode;
    }

    public void endConnection() {
        mConnected = false;
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
