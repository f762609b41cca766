/*
 * Unity host activity that wires the native helpers to the game. onCreate reads any deep-link data
 * from the launching intent and then, after the window's first post, initialises the permission,
 * crash-report, Wi-Fi and photo-picker helpers. The public methods return helper singletons or
 * start work for the game: billing, sharing a photo, restarting the app. onActivityResult passes
 * every result to the photo picker, Facebook and permission helpers, checks it against the share
 * request code, and lets the in-app billing helper decide whether the base class sees it.
 * onNewIntent hands new intents to Firebase's MessageForwardingService.
 */
package com.belrotro.YKAndroidSDK;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.MessageForwardingService;
import com.belrotro.Facebook.FBPlugin;
import com.belrotro.GooglePlay.NEBillingController;
import com.belrotro.GooglePlay.NEIabGooglePlayIab;
import com.belrotro.GooglePlay.billing.BillingManager;
import com.belrotro.PhotoPicker.PhotoPickerHelper;
import com.belrotro.Util.NELog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class MainActivity extends UnityPlayerActivity {
    private final String TAG = "MainActivity";
    private BillingManager mBillingManager = null;
    private String mIntentData = "";
    /**
     * Request code that onActivityResult treats as a share result; SendSharePhoto overwrites it
     * with the caller's code, so 209 only applies until the first share.
     */
    private int mRequestCode = 209;
    private final String mUnityObject = "GameCore";
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity, the main thread.
     */
    private Handler myHandler = new Handler();

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        // Any player already held is quit and cleared before super.onCreate runs.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
        // Read only here, from the intent that created the activity; onNewIntent does not call
        // setIntent or rerun this, so GetIntentData keeps the launch value.
        CheckIntentData();
        // Initialisation waits for the decor view's queue and then one more handler post, so the
        // helpers are not set up during onCreate; PhotoPickerHelper or PermissionHelper calls that
        // arrive before then see a null context.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                myHandler.post(mLoadingRunnable);
            }
        });

        /*替换 VM 策略，不再检测 file:// Uri 暴露*/
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Gives every helper this activity as its context; the Bugly app id comes from string
     * resources.
     */
    private Runnable mLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            PermissionHelper.Instance().init(MainActivity.this);
            InitBugly(getString(R.string.bugly_app_id));
            WifiSignalHelper.Instance().init(MainActivity.this);
            PhotoPickerHelper.Instance().Init(MainActivity.this);
        }
    };

    public Object GetFBPluginManager() {
        return FBPlugin.Instance();
    }

    public void InitFB() {
        FBPlugin.Instance().Init(MainActivity.this);
    }

    /**
     * Worked example: a data URI with query page=shop and text=hi gives "shop##hi"; missing
     * parameters become empty, so a URI with neither gives "##", while an intent without data
     * leaves mIntentData as "".
     */
    private void CheckIntentData() {
        Intent intent = getIntent();
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            NELog.LogD("PageData", uri.toString());
            String pageid = uri.getQueryParameter("page");

            String target = uri.getQueryParameter("text");

            if (TextUtils.isEmpty(pageid)) {
                pageid = "";
            }

            if (TextUtils.isEmpty(target)) {
                target = "";
            }

            NELog.LogD("PageData", "去页面：" + pageid + " text： " + target);
            mIntentData = pageid + "##" + target;
        }
    }

    public String GetIntentData() {
        return mIntentData;
    }

    /**
     * Takes effect for all later NELog calls in the process, since logLevel is static.
     */
    public void SetAndroidLogLevel(final int level) {
        NELog.logLevel = level;
    }

    /**
     * Returns the same PermissionHelper singleton as GetPermissionInstance.
     */
    public Object GetSDKUtilsInstance() {
        return PermissionHelper.Instance();
    }

    public Object GetPermissionInstance() {
        return PermissionHelper.Instance();
    }

    public Object GetGooglePlayInstance() {
        return mBillingManager;
    }

    /**
     * The manager is built only once; later calls return the existing one and ignore the new key
     * and object name.
     */
    public Object InitGooglePlayIab(final String publicKey, final String gameObjectName) {
        if (mBillingManager == null) {
            NEBillingController controller = new NEBillingController(this, gameObjectName);
            mBillingManager = new BillingManager(this, publicKey, controller.getUpdateListener());
        }
        return mBillingManager;
    }

    /**
     * Does nothing until InitGooglePlayIab has created the manager, and passes an empty string as
     * the third argument.
     */
    public void PayForProduct(final String productID, final String developerPayload) {
        NELog.LogD(TAG, "--->>>PayForProduct|productID=" + productID);
        if (mBillingManager != null) {
            mBillingManager.PayForProduct(productID, developerPayload, "");
        }
    }

    public Object GetWifiSignalInstance() {
        return WifiSignalHelper.Instance();
    }

    /**
     * Re-initialises the shared singleton with this activity on every call.
     */
    public Object InitWifiSignal() {
        WifiSignalHelper instance = WifiSignalHelper.Instance();
        instance.init(MainActivity.this);
        return instance;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's extras and data are copied into a RECEIVE-action intent for the
        // Firebase forwarding service; from Android O on it is started as a foreground service,
        // before that as a plain service.
        Intent service = new Intent(this, MessageForwardingService.class);
        // 设置intent的action，表示Service组件要处理intent
        service.setAction("com.google.android.c2dm.intent.RECEIVE");
        // 设置需要传递的 extras
        service.putExtras(intent);
        // 设置要传递的数据
        service.setData(intent.getData());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
    }

    /**
     * 初始化BUGLY
     */
    public void InitBugly(String appId) {
        // 初始化SDK
        CrashReport.initCrashReport(getApplicationContext(), appId, false);
    }

    public Object GetPhotoPickerInstance() {
        return PhotoPickerHelper.Instance();
    }

    public Object InitPhotoPicker() {
        PhotoPickerHelper instance = PhotoPickerHelper.Instance();
        instance.Init(this);
        return instance;
    }

    //延迟 delay 毫秒后重新启动应用
    public void doRestart(int delay) {
        NELog.LogD(TAG, "========restart " + delay);
        // Request id 0 and flags 0, so the same PendingIntent slot is used on every restart.
        int pendingIntentId = 0;
        PendingIntent restartIntent = PendingIntent.getActivity(this, pendingIntentId, getPackageManager().getLaunchIntentForPackage(getPackageName()),
                0);
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC uses wall-clock time: with delay 500 the launch intent fires half a second from now.
        // The activity then finishes and the process is killed, so nothing after a call to this
        // method runs.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches these three helpers whatever its code; PhotoPickerHelper acts on
        // codes 1 and 3, so a share started with either would also be handled there.
        PhotoPickerHelper.Instance().OnActivityResult(requestCode, resultCode, data);
        FBPlugin.Instance().onActivityResult(requestCode, resultCode, data);
        PermissionHelper.Instance().onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reaches Unity, as "success$$" plus the code, e.g. "success$$209" on
        // GameCore's SendShareResult; any other result is only logged.
        if (requestCode == mRequestCode) {
            if (resultCode == RESULT_OK) {
                UnityPlayer.UnitySendMessage(mUnityObject, "SendShareResult", "success" + "$$" + mRequestCode);
            } else {
                NELog.LogD(TAG, "SendSharePhoto failure");
            }
        }
        // The base class sees the result only when the billing helper reports it did not handle
        // it.
        if (!NEIabGooglePlayIab.Instance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            NELog.LogD("IABGooglePlay", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onDestroy() {
        // Billing helper cleanup happens before the base class tears the activity down.
        NEIabGooglePlayIab.Instance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper passes these to EasyPermissions, which calls back its granted or denied
        // methods.
        PermissionHelper.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*检测当前是否开启调试模式
    返回 1开启 0关闭
    */
    public int IsDeveloperMode() {
        // Yields 1 or 0; 0 is also returned when the setting cannot be found.
        return Settings.Secure.getInt(this.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    //requestCode 用于在 onActivityResult 中识别分享结果
    public void SendSharePhoto(String packageName, final String filePath, final String title, final String descText, final int requestCode) {
        try {
            // Stored before the intent is built, so onActivityResult can match the result; it is
            // kept even if a later step throws.
            mRequestCode = requestCode;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            Uri pic_uri = Uri.parse("file://" + new File(filePath).getAbsolutePath());
            StringBuilder builder = new StringBuilder();
            // Worked example: title "Hi" and text "Look" give "Hi\nLook"; an empty title with text
            // "Look" gives "\nLook". A null title or text throws here and ends in the catch below.
            if (!title.isEmpty()) {
                builder.append(title);
            }

            if (!descText.isEmpty()) {
                builder.append("\n");
                builder.append(descText);
            }

            // A non-empty package name sends the share straight to that app; otherwise any app in
            // the chooser may take it.
            if (packageName != null && !packageName.isEmpty()) {
                sharingIntent.setPackage(packageName);
            }
            sharingIntent.setType("image/jpeg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, pic_uri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(sharingIntent, "Send your Share"), mRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
            NELog.LogE(TAG, "SendSharePhoto error", e);
        }
    }
}
