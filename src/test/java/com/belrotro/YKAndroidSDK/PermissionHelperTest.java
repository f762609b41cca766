/*
 * Tests PermissionHelper on a MainActivity launched under Robolectric, checking both the
 * permission state it reads and the answers it forwards. Each test takes the helper with a fixed
 * game-object name and, where needed, feeds a result into onRequestPermissionsResult. It then
 * compares the messages collected by unityMessages and the next activity the shadow recorded as
 * started.
 */
package com.belrotro.YKAndroidSDK;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

public class PermissionHelperTest extends LaunchTestBase {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String[] BOTH = {CAMERA, AUDIO};

    /**
     * The game-object name "Perms" set here is the prefix that every expected message below starts
     * with.
     */
    private PermissionHelper helper(MainActivity activity) {
        PermissionHelper helper = (PermissionHelper) activity.GetPermissionInstance();
        helper.SetGameObjectName("Perms");
        return helper;
    }

    @Test
    public void checkPermissionIsOneOnlyWhenAllAreGranted() throws Exception {
        MainActivity activity = launch(null);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // Only CAMERA is granted so far, so one of the two permissions is still missing and the
        // result is 0.
        assertEquals(0, helper(activity).checkPermission(BOTH));
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
        assertEquals(1, helper(activity).checkPermission(BOTH));
    }

    @Test
    public void theSystemsAnswerReachesTheGame() throws Exception {
        MainActivity activity = launch(null);
        // The request code 5 is what the shadow must record, and what the result below has to
        // carry to be matched.
        helper(activity).requestPermission("tip", 5, BOTH);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);

        // AUDIO is marked as still askable, so its denial counts as one the user can still
        // reverse.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
        // Mixed answer: the granted and the denied permissions are sent to the game as two
        // separate messages.
        activity.onRequestPermissionsResult(5, BOTH, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(Arrays.asList("Perms.onPermissionsGranted(" + CAMERA + ")",
                "Perms.onPermissionsDenied(" + AUDIO + ")"), unityMessages());
        // No settings screen while the user may still be asked: the last screen is the request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aPermanentDenialOpensTheAppSettingsScreen() throws Exception {
        MainActivity activity = launch(null);
        helper(activity).requestPermission("tip", 6, BOTH);
        // Both are denied and no rationale flag was set, so the denial is permanent.
        activity.onRequestPermissionsResult(6, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});

        // Several permissions in one message are joined with "&&".
        assertEquals(Arrays.asList("Perms.onPermissionsDenied(" + CAMERA + "&&" + AUDIO + ")"), unityMessages());
        // The settings screen is reached through easypermissions' dialog holder activity.
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
