/*
 * Singleton that connects EasyPermissions to Unity. init must get an Activity, because
 * requestPermission and onPermissionsDenied cast the context. MainActivity forwards system
 * permission results to onRequestPermissionsResult, which hands them to EasyPermissions; it then
 * calls onPermissionsGranted or onPermissionsDenied here, and each sends the affected permission
 * names to the Unity object set by SetGameObjectName.
 */
package com.belrotro.YKAndroidSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper implements EasyPermissions.PermissionCallbacks {

    private static PermissionHelper instance = null;
    private Context mContext;
    /**
     * Stays empty until SetGameObjectName is called, so results sent before then go to an empty
     * object name.
     */
    private String mGameObjectName = "";


    public static PermissionHelper Instance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void SetGameObjectName(String gameObjectName) {
        mGameObjectName = gameObjectName;
    }

    /**
     * Returns 1 only when every listed permission is already granted, otherwise 0.
     */
    public int checkPermission(String[] permissionArray) {
        if (!EasyPermissions.hasPermissions(mContext, permissionArray)) {
            return 0;
        }
        return 1;
    }

    public void requestPermission(String permTip, int requestCode, String[] permissionArray) {
        EasyPermissions.requestPermissions(
                (Activity) mContext, permTip, requestCode, permissionArray);
    }

    /**
     * Receive permission result from the framework.
     *
     * @param requestCode  requestCode argument to permission request.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //将结果转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Has no body: activity results passed here by MainActivity are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String result = "";

        // Joins names with "&&": a list with CAMERA and RECORD_AUDIO gives "CAMERA&&RECORD_AUDIO",
        // one name gives just that name, and an empty list gives "".
        for (int i = 0; i < perms.size(); i++) {
            String str = perms.get(i);
            if (i > 0) {
                result = result + "&&" + str;
            } else {
                result = str;
            }
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onPermissionsGranted", result);
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String result = "";

        for (int i = 0; i < perms.size(); i++) {
            String str = perms.get(i);
            if (i > 0) {
                result = result + "&&" + str;
            } else {
                result = str;
            }
        }
        UnityPlayer.UnitySendMessage(mGameObjectName, "onPermissionsDenied", result);
        // After Unity has been told of the denial, a permission that can no longer be requested
        // opens the app settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied((Activity) mContext, perms)) {
            new AppSettingsDialog.Builder((Activity) mContext).build().show();
        }
    }

}
