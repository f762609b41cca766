/*
 * Stand-in for the Facebook SDK's access token (the SDK is a sign-in service, not served here).
 */
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    private final Date mExpires;
    private final Date mLastRefresh;
    private final Set<String> mPermissions;
    private final Set<String> mDeclinedPermissions;
    private final String mGraphDomain;

    /**
     * Reads the account data that the login screen answers with: "access_token", "user_id",
     * "expires" (ms since the epoch), the string lists "permissions" and "declined_permissions",
     * and, when the account has them, "graph_domain" and "last_refresh" (ms).
     */
    public AccessToken(Intent data) {
        mToken = data.getStringExtra("access_token");
        mUserId = data.getStringExtra("user_id");
        mExpires = new Date(data.getLongExtra("expires", 0));
        mLastRefresh = data.hasExtra("last_refresh") ? new Date(data.getLongExtra("last_refresh", 0)) : null;
        mPermissions = stringSet(data.getStringArrayListExtra("permissions"));
        mDeclinedPermissions = stringSet(data.getStringArrayListExtra("declined_permissions"));
        mGraphDomain = data.getStringExtra("graph_domain");
    }

    private static Set<String> stringSet(ArrayList<String> list) {
        return list == null ? Collections.<String>emptySet() : new LinkedHashSet<>(list);
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Date getExpires() {
        return mExpires;
    }

    public Date getLastRefresh() {
        return mLastRefresh;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public Set<String> getDeclinedPermissions() {
        return mDeclinedPermissions;
    }

    public String getGraphDomain() {
        return mGraphDomain;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
