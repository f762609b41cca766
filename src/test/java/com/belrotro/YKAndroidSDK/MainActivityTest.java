/*
 * Checks MainActivity's entry points as the game calls them after launch. These are deep-link
 * parsing into GetIntentData, the deferred start-up that sets up the helper singletons, and the
 * log level filter. They also include developer-mode detection, photo sharing through a chooser,
 * restarting through an alarm, handing a push tap to Firebase's messaging service, and the wifi
 * signal level.
 */
package com.belrotro.YKAndroidSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belrotro.PhotoPicker.PhotoPickerHelper;
import com.belrotro.Util.LogConstant;
import com.belrotro.Util.NELog;
import com.google.firebase.messaging.MessageForwardingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Collections;

public class MainActivityTest extends LaunchTestBase {

    @Test
    public void launchReadsTheDeepLinkAndRunsTheDeferredStartUp() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The deep link's page and text query values become "shop##hi", joined by ##.
        MainActivity activity = launch("pokerplus://open?page=shop&text=hi");

        assertEquals("shop##hi", activity.GetIntentData());
        // The deferred start-up installs a new default uncaught-exception handler; LaunchTestBase
        // puts the old one back after the test.
        assertNotSame("Bugly took the uncaught exceptions", before, Thread.getDefaultUncaughtExceptionHandler());
        // Start-up hands the activity to the photo picker.
        assertSame(activity, PhotoPickerHelper.Instance().GetActivity());
        // An empty permission list is answered with 1.
        assertEquals(1, PermissionHelper.Instance().checkPermission(new String[0]));
        assertSame(PermissionHelper.Instance(), activity.GetPermissionInstance());
        assertSame(WifiSignalHelper.Instance(), activity.GetWifiSignalInstance());

        // Without text the part after ## is empty; with no link at all the whole value is empty.
        assertEquals("shop##", launch("pokerplus://open?page=shop").GetIntentData());
        assertEquals("", launch(null).GetIntentData());
    }

    @Test
    public void logLevelSilencesWhatIsBelowIt() throws Exception {
        launch(null).SetAndroidLogLevel(LogConstant.Warning);
        NELog.LogD("LevelTest", "debug");
        // The assertions below expect this LogE line, as well as the LogD one, to be silenced at
        // Warning.
        NELog.LogE("LevelTest", "exception", new Exception());
        NELog.LogW("LevelTest", "warning");

        assertEquals(1, ShadowLog.getLogsForTag("LevelTest").size());
        assertEquals("warning", ShadowLog.getLogsForTag("LevelTest").get(0).msg);
    }

    @Test
    public void developerModeFollowsTheSystemSetting() throws Exception {
        MainActivity activity = launch(null);
        // Android reads this Secure name from Global; Robolectric keeps the two tables apart.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals(1, activity.IsDeveloperMode());
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        assertEquals(0, activity.IsDeveloperMode());
    }

    @Test
    public void sharePhotoAnswersOnlyAnOkResultForItsCode() throws Exception {
        MainActivity activity = launch(null);
        activity.SendSharePhoto("", "/sdcard/shot.jpg", "Title", "Text", 77);

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(77, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Title\nText", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///sdcard/shot.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A cancelled chooser sends nothing; only RESULT_OK answers GameCore with success$$
        // followed by the request code.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), unityMessages());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singletonList("GameCore.SendShareResult(success$$77)"), unityMessages());
    }

    @Test
    public void restartSetsTheAlarmAndFinishes() throws Exception {
        MainActivity activity = launch(null);
        long now = System.currentTimeMillis();
        // The alarm is set on the RTC clock for now + 2000 ms or later, and the activity finishes
        // so that the alarm relaunches it.
        activity.doRestart(2000);

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= now + 2000);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushTapIsHandedToTheMessagingService() throws Exception {
        MainActivity activity = launch(null);
        // A new intent with a push link arrives while the activity is running.
        controller.newIntent(new Intent().setData(Uri.parse("pokerplus://push")).putExtra("msg", "hello"));

        // It is forwarded to Firebase's MessageForwardingService as a RECEIVE action, with its
        // extras and data kept.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", service.getAction());
        assertEquals("hello", service.getStringExtra("msg"));
        assertEquals(Uri.parse("pokerplus://push"), service.getData());
    }

    @Test
    public void wifiSignalLevelIsOneOfFive() throws Exception {
        WifiSignalHelper wifi = (WifiSignalHelper) launch(null).InitWifiSignal();
        // Robolectric's WifiManager gives the level as this share of the top level, whatever the RSSI.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        // With five levels the top level is 4, and half of it is 2.
        assertEquals(2, wifi.GetWifiSignalLevel());
    }
}
