/*
 * Drives FBPlugin through a launched MainActivity under Robolectric. Each test starts the plug-in,
 * makes a call, plays the reply of the screen it started through answer(), and reads what the game
 * received through answered(), which expects exactly one message and clears the log. The tests
 * cover the login, cancel and error paths, link sharing through FBUnityDialogsActivity, graph and
 * app requests, app-event logging, and the error logged for input the plug-in cannot use.
 */
package com.belrotro.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belrotro.YKAndroidSDK.LaunchTestBase;
import com.belrotro.YKAndroidSDK.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FBPluginTest extends LaunchTestBase {
    /**
     * Times are in milliseconds, while the login answer gives them in whole seconds, so
     * 4102444800123 becomes "4102444800".
     */
    private static final Intent ACCOUNT = new Intent()
            .putExtra("access_token", "tok").putExtra("user_id", "42").putExtra("expires", 4102444800123L)
            .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList("public_profile", "email")))
            .putStringArrayListExtra("declined_permissions", new ArrayList<>(Arrays.asList("user_friends")));

    private MainActivity activity;

    private FBPlugin start() throws Exception {
        activity = launch(null);
        return (FBPlugin) activity.GetFBPluginManager();
    }

    /** The screen that the plug-in started last answers with this result. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        // Takes the most recent activity started for result and delivers the reply to it, so each
        // use must follow a call that opened a screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** The JSON of the one answer that the game got. */
    private static JSONObject answered(String method) throws Exception {
        List<String> messages = unityMessages();
        assertEquals(1, messages.size());
        // Messages are logged as object.method(json); the prefix and the closing parenthesis are
        // cut off to leave the JSON.
        String prefix = FBPlugin.FB_UNITY_OBJECT + "." + method + "(";
        assertTrue(messages.get(0), messages.get(0).startsWith(prefix));
        // Clearing here lets the next call of answered() in the same test see only newer messages.
        ShadowLog.clear();
        return new JSONObject(messages.get(0).substring(prefix.length(), messages.get(0).length() - 1));
    }

    @Test
    public void loginAnswersWithTheTokenAndMakesItCurrent() throws Exception {
        FBPlugin fb = start();
        fb.FBLogin();
        answer(activity, Activity.RESULT_OK, ACCOUNT);
        JSONObject login = answered("OnLoginComplete");
        assertTrue(login.getBoolean("opened"));
        assertEquals("tok", login.getString("access_token"));
        assertEquals("4102444800", login.getString("expiration_timestamp"));
        assertEquals("42", login.getString("user_id"));
        assertEquals("public_profile,email", login.getString("permissions"));
        assertEquals("user_friends", login.getString("declined_permissions"));
        assertEquals("facebook", login.getString("graph_domain"));
        // No last_refresh extra was given, so the key is left out rather than sent empty.
        assertFalse(login.has("last_refresh"));
        assertTrue(fb.IsLoggedIn());
        assertEquals("42", fb.GetCurrentProfile().getId());

        fb.FBLogin();
        // The second login adds the optional extras; last_refresh 1700000123456 ms is answered as
        // "1700000123".
        answer(activity, Activity.RESULT_OK, new Intent(ACCOUNT).putExtra("graph_domain", "gaming").putExtra("last_refresh", 1700000123456L));
        login = answered("OnLoginComplete");
        assertEquals("gaming", login.getString("graph_domain"));
        assertEquals("1700000123", login.getString("last_refresh"));

        // Logging out clears both the token and the current profile.
        fb.LogOut();
        assertFalse(fb.IsLoggedIn());
        assertNull(fb.GetAccessToken());
        assertNull(fb.GetCurrentProfile());
    }

    @Test
    public void loginCancelledOrFailed() throws Exception {
        FBPlugin fb = start();
        fb.FBLogin();
        answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(answered("OnLoginComplete").getBoolean("cancelled"));
        fb.FBLogin();
        // An OK result that carries an error extra counts as a failure, not a login.
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
        assertEquals("no network", answered("OnLoginComplete").getString("error"));
    }

    @Test
    public void appIdComesFromTheManifest() throws Exception {
        assertEquals("000000000000000", start().GetAppId());
    }

    @Test
    public void shareLinkShowsTheDialogAndAnswers() throws Exception {
        FBPlugin fb = start();
        fb.ShareLink("{\"content_url\":\"https://example.com/table\"}");
        // ShareLink starts the dialogs activity plainly, not for result; building it with setup()
        // runs its onCreate, which opens the share screen.
        Intent dialogs = shadowOf(activity).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(FBUnityDialogsActivity.class, dialogs).setup().get();
        Intent share = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals("https://example.com/table", share.getStringExtra("content_url"));

        // The reply goes through onActivityResult to the share callback, which answers with the
        // post id and finishes the activity.
        shadowOf(dialog).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEquals("p1", answered("OnShareLinkComplete").getString("id"));
        assertTrue(dialog.isFinishing());

        // Malformed JSON is expected to end with an error entry under the plug-in's tag rather
        // than a crash.
        fb.ShareLink("{not json");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(FBPlugin.TAG);
        assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
    }

    @Test
    public void graphRequestAnswersWithOrWithoutALogin() throws Exception {
        FBPlugin fb = start();
        // Logged out first, so the request answers with an error.
        fb.LogOut();
        fb.GraphRequest("{}");
        // Runs the main looper's queued work so the answer has reached the game before it is read.
        idle();
        assertTrue(answered("OnGraphRequestComplete").has("error"));

        fb.FBLogin();
        answer(activity, Activity.RESULT_OK, ACCOUNT);
        // Drops the login answer so that answered() sees only the graph answer.
        ShadowLog.clear();
        fb.GraphRequest("{}");
        idle();
        assertEquals("{\"id\":\"42\"}", answered("OnGraphRequestComplete").getString("raw_result"));
    }

    @Test
    public void appRequestAnswersWithTheRequestIdOrCancelled() throws Exception {
        FBPlugin fb = start();
        fb.AppRequest("Join my table", "Poker");
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("request_id", "r9"));
        assertEquals("r9", answered("OnAppRequestComplete").getString("request_id"));
        fb.AppRequest("Join my table", "Poker");
        answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(answered("OnAppRequestComplete").getBoolean("cancelled"));
    }

    @Test
    public void appEventsArePurchasesOrEvents() throws Exception {
        FBPlugin fb = start();
        fb.LogAppEvent("{\"logPurchase\":1.5,\"currency\":\"USD\",\"parameters\":{\"item\":\"chips\"}}");
        fb.LogAppEvent("{\"logEvent\":\"level\",\"valueToSum\":3}");
        fb.LogAppEvent("{\"logEvent\":\"tutorial\"}");
        // Has neither logPurchase nor logEvent, so nothing reaches the events logger.
        fb.LogAppEvent("{\"parameters\":{}}");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            events.add(item.msg);
        }
        // valueToSum 3 is read as a double, hence "3.0"; the event without a value shows no
        // number.
        assertEquals(Arrays.asList("purchase 1.5 USD Bundle[{item=chips}]", "level 3.0 Bundle[{}]", "tutorial Bundle[{}]"), events);
        // An error is expected as the fifth entry under the plug-in's tag.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(FBPlugin.TAG).get(4).type);
    }
}
