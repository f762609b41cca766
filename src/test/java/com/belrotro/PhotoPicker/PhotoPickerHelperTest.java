package com.belrotro.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

public class PhotoPickerHelperTest extends LaunchTestBase {
    private static final Intent PICKED = new Intent().setData(Uri.parse("content://media/external/images/media/7"));

    private ShadowActivity.IntentForResult openPhoto(MainActivity activity) {
        ((PhotoPickerHelper) activity.InitPhotoPicker()).OpenPhoto("Avatar", true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        return pick;
    }

    @Test
    public void pickedImageIsCroppedSavedAndNamedToTheGame() throws Exception {
        MainActivity activity = launch(null);
        shadowOf(activity).receiveResult(openPhoto(activity).intent, Activity.RESULT_OK, PICKED);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(PICKED.getData(), crop.intent.getData());
        // The crop screen writes its image into the file it was given.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertEquals(Collections.singletonList("Avatar.GalleryImageReceiver(CacheImage.jpg)"), unityMessages());
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(new File(activity.getExternalFilesDir(null), "CacheImage.jpg"))) {
            BitmapFactory.decodeStream(in, null, saved);
        }
        assertEquals(40, saved.outWidth);
        assertEquals(30, saved.outHeight);
    }

    @Test
    public void noCropAppGivesFailure() throws Exception {
        MainActivity activity = launch(null);
        ShadowActivity.IntentForResult pick = openPhoto(activity);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PICKED);
        assertEquals(Collections.singletonList("Avatar.GalleryImageReceiver(failure)"), unityMessages());
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        MainActivity activity = launch(null);
        shadowOf(activity).receiveResult(openPhoto(activity).intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), unityMessages());
    }
}
