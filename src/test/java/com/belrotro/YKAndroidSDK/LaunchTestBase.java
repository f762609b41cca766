package com.belrotro.YKAndroidSDK;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belrotro.Facebook.FBPlugin;
import com.belrotro.Util.LogConstant;
import com.belrotro.Util.NELog;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches MainActivity as Android does, lets the deferred start-up run and calls InitFB() as the
 * game does at its start. Bugly makes itself the JVM's uncaught-exception handler: the earlier one
 * is set back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchTestBase {
    private final Thread.UncaughtExceptionHandler mHandler = Thread.getDefaultUncaughtExceptionHandler();
    protected ActivityController<MainActivity> controller;

    protected MainActivity launch(String link) throws Exception {
        // FBPlugin keeps its first activity for the whole process; each test is a new process.
        Field instance = FBPlugin.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        MainActivity activity = controller.get();
        activity.InitFB();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game has received, as "gameObject.method(message)". */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
        NELog.logLevel = LogConstant.Info;
    }
}
