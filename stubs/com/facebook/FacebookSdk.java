/*
 * Stand-in for the Facebook SDK's settings: the app id comes from the manifest's
 * "com.facebook.sdk.ApplicationId" meta-data; the versions are the stand-in's own.
 */
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    public static String getSdkVersion() {
        return "0.0.0-stand-in";
    }

    public static String getGraphApiVersion() {
        return "v0.0";
    }

    public static String getApplicationId() {
        Application application = ActivityThread.currentApplication();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
