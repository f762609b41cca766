/*
 * Exercises PhotoPickerHelper through MainActivity: OpenPhoto starts a gallery pick, and the test
 * plays the replies of the gallery and the crop screen. A picked image is cropped when asked, or
 * taken as it is. It is then saved as CacheImage.jpg in the app's external files folder and named
 * to the game object given to OpenPhoto. A save that can't be written, or a missing crop app,
 * answers failure, and a cancelled pick answers nothing.
 */
package com.belrotro.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrotro.YKAndroidSDK.LaunchTestBase;
import com.belrotro.YKAndroidSDK.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

public class PhotoPickerHelperTest extends LaunchTestBase {
    private static final Intent PICKED = new Intent().setData(Uri.parse("content://media/external/images/media/7"));

    private ShadowActivity.IntentForResult openPhoto(MainActivity activity, boolean isCrop) {
        ((PhotoPickerHelper) activity.InitPhotoPicker()).OpenPhoto("Avatar", isCrop);
        // InitPhotoPicker returns the helper, and "Avatar" is the game object that receives
        // GalleryImageReceiver.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        return pick;
    }

    @Test
    public void pickedImageIsCroppedSavedAndNamedToTheGame() throws Exception {
        MainActivity activity = launch(null);
        // A picked content URI with crop asked for leads to a crop screen rather than to a saved
        // image.
        shadowOf(activity).receiveResult(openPhoto(activity, true).intent, Activity.RESULT_OK, PICKED);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request carries the picked image's URI as its data.
        assertEquals(PICKED.getData(), crop.intent.getData());
        // The crop screen writes its image into the file it was given.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen's own reply carries nothing; the helper reads the file it named as the
        // output.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertEquals(Collections.singletonList("Avatar.GalleryImageReceiver(CacheImage.jpg)"), unityMessages());
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        // Only the bounds are decoded, which is enough to show that the saved file keeps the
        // cropped 40 by 30 size.
        try (FileInputStream in = new FileInputStream(new File(activity.getExternalFilesDir(null), "CacheImage.jpg"))) {
            BitmapFactory.decodeStream(in, null, saved);
        }
        assertEquals(40, saved.outWidth);
        assertEquals(30, saved.outHeight);
    }

    private MainActivity pickWithoutCrop() throws Exception {
        MainActivity activity = launch(null);
        // A real PNG file, so that the helper can read the picked image from its file URI.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(openPhoto(activity, false).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // Without crop no further screen starts, and the image is saved straight away.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        return activity;
    }

    @Test
    public void pickWithoutCropSavesThePickedImage() throws Exception {
        MainActivity activity = pickWithoutCrop();
        assertEquals(Collections.singletonList("Avatar.GalleryImageReceiver(CacheImage.jpg)"), unityMessages());
        assertTrue(new File(activity.getExternalFilesDir(null), "CacheImage.jpg").length() > 0);
    }

    @Test
    public void unwritableSaveFileGivesFailure() throws Exception {
        // A folder where the saved image goes: the file can't be opened for writing.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "CacheImage.jpg").mkdirs());
        pickWithoutCrop();
        // Opening the folder for writing fails, and the game gets "failure" instead of a file
        // name.
        assertEquals(Collections.singletonList("Avatar.GalleryImageReceiver(failure)"), unityMessages());
    }

    @Test
    public void noCropAppGivesFailure() throws Exception {
        MainActivity activity = launch(null);
        ShadowActivity.IntentForResult pick = openPhoto(activity, true);
        // Makes starting an intent that no installed activity handles throw, as on a device
        // without a crop app, so the helper answers failure.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PICKED);
        assertEquals(Collections.singletonList("Avatar.GalleryImageReceiver(failure)"), unityMessages());
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        MainActivity activity = launch(null);
        shadowOf(activity).receiveResult(openPhoto(activity, true).intent, Activity.RESULT_CANCELED, new Intent());
        // A cancelled pick starts no crop and sends no message.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), unityMessages());
    }
}
