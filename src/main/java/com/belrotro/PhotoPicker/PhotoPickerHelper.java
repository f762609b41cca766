package com.belrotro.PhotoPicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.belrotro.Util.NELog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于调用安卓相册图片选择类，提供图片选择，图片裁切相关方法
 *
 * @note ：裁切结果写入 ExternalCacheDir/CacheImage.jpg，保存的 Bitmap 写入 ExternalFilesDir/CacheImage.jpg，每次都会覆盖同名文件
 */
public class PhotoPickerHelper {
    /**
     * OnActivityResult tells the pick step from the crop step by these two codes, so they must
     * differ. They must also differ from codes used by the other handlers that MainActivity calls.
     */
    private static final int PHOTO_REQUEST_CODE = 1;
    private static final int PHOTO_RESULT_CODE = 3;
    private static PhotoPickerHelper instance = null;
    private final String TAG = "PhotoPickerHelper";
    private Context mContext = null;
    private String mCacheImageName = "CacheImage.jpg";
    private String mGameObjectName;
    private String mGalleryImageReceiver = "GalleryImageReceiver";
    private Uri mCropImageUri;
    private boolean mIsCrop = false;

    public PhotoPickerHelper() {
    }

    public static PhotoPickerHelper Instance() {
        if (instance == null) {
            instance = new PhotoPickerHelper();
        }
        return instance;
    }

    public void Init(Context context) {
        mContext = context;
    }

    /**
     * Init must have been given an Activity, or this cast throws. mContext is null until Init
     * runs.
     */
    public Activity GetActivity() {
        return (Activity) mContext;
    }

    /**
     * 提供打开图库直接选择图片功能
     */
    public void OpenPhoto(final String gameObjectName, boolean isCrop) {
        // Kept for the Unity callbacks, which only arrive after the gallery and crop screens
        // return.
        mGameObjectName = gameObjectName;
        mIsCrop = isCrop;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        GetActivity().startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    /**
     * 图片裁切
     *
     * @param context Context上下文
     * @param uri     uri
     */
    public void StartPhotoZoom(Context context, Uri uri) {
        if (uri == null) {
            NELog.LogD(TAG, "读取相册缩放图片 ==>> uri == Null");
            UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
            return;
        }
        if (context == null) {
            NELog.LogD(TAG, "读取相册缩放图片 ==>> context == null");
            //直接返回，不在cache目录下生成文件
            UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the crop app read the picked image's content URI on API 24 and above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Fixed name, so each crop replaces the last one. Deleting and recreating gives the crop
        // app an empty file to write into. An IOException is only printed, and the crop still
        // starts.
        File file = new File(GetActivity().getExternalCacheDir(), mCacheImageName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // OnActivityResult reads the cropped image back from this file under PHOTO_RESULT_CODE.
        mCropImageUri = Uri.fromFile(file);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //不直接返回图片数据，裁剪结果写入 EXTRA_OUTPUT 指定的文件
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);

        intent.putExtra("noFaceDetection", true); // no face detection
        //把那张图重新缩放
        NELog.LogD(TAG, "Flow 缩放");
        // Any launch failure, such as no app handling the crop action, is reported to Unity as
        // "failure".
        try {
            ((Activity) context).startActivityForResult(intent, PHOTO_RESULT_CODE);
        } catch (Exception e) {
            NELog.LogD(TAG, e.getMessage());
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to ExternalFilesDir/CacheImage.jpg. Unity then gets
     * the bare file name, not the path. A null bitmap returns with no Unity message; a file that
     * can't be opened gives "failure".
     */
    public void SaveBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            NELog.LogD(TAG, " SaveBitmap| bitmap = Null");
            return;
        }
        //1.获取目录 并创建文件名
        String path = "" + mContext.getExternalFilesDir(null);
        NELog.LogD(TAG, "path====" + path);
        FileOutputStream fos = null;
        try {
            File imageDir = new File(path);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            path = path + "/" + mCacheImageName;
            fos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            NELog.LogD(TAG, e.getMessage());
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
            return;
        }
        //2.写文件
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            NELog.LogD(TAG, e.getMessage());
            e.printStackTrace();
        }
        //3.关闭流
        try {
            fos.close();
        } catch (IOException e) {
            NELog.LogD(TAG, e.getMessage());
            e.printStackTrace();
        }
        NELog.LogD(TAG, mGameObjectName);
        // The receiver has to resolve this name against the external files directory itself.
        UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, mCacheImageName);
    }

    /**
     * 处理选图和裁切的返回结果，裁切完成后把图片存到指定文件
     *
     * @param requestCode 请求值
     * @param resultCode  选择数据结果值
     * @param data        数据
     */
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // Null data or a cancel returns quietly, so Unity gets no message for either step.
        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            NELog.LogD(TAG, "用户已取消");
            return;
        } else if (resultCode == Activity.RESULT_OK) {
            NELog.LogD(TAG, "用户确认");
            if (requestCode == PHOTO_REQUEST_CODE) {
                NELog.LogD(TAG, "选取相册图片完毕");
                // Picking goes on to cropping when OpenPhoto asked for it. The crop result comes
                // back through this method as PHOTO_RESULT_CODE. Without crop, the picked image
                // is read and saved as the crop result would be. A pick without an image gives
                // "failure" either way.
                if (mIsCrop) {
                    StartPhotoZoom(mContext, data.getData());
                } else if (data.getData() != null) {
                    mCropImageUri = data.getData();
                    OnActivityResult(PHOTO_RESULT_CODE, resultCode, data);
                } else {
                    UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
                }
            } else if (requestCode == PHOTO_RESULT_CODE) {
                try {
                    NELog.LogD(TAG, "裁切图片完毕，准备保存Bitmap");
                    // The image is read from the file set up in StartPhotoZoom (or, without crop,
                    // the picked image), not from data, because return-data is false.
                    InputStream stream = GetActivity().getContentResolver().openInputStream(mCropImageUri);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    SaveBitmap(bitmap);
                } catch (IOException e) {
                    NELog.LogE(TAG, e.getMessage(), e);
                    e.printStackTrace();
                }
            }
        }
    }
}
