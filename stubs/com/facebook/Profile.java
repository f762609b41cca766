/*
 * Stand-in for the Facebook SDK's profile of the logged-in user: login makes one current, and
 * logout clears it.
 */
package com.facebook;

public final class Profile {
    private static Profile sCurrent;

    private final String mId;

    public Profile(String id) {
        mId = id;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrent = profile;
    }

    public String getId() {
        return mId;
    }
}
