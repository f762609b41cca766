package com.belrotro.YKAndroidSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example of the README: launches MainActivity as Android does, with the deep link given
 * as -Dlink=..., and prints GetIntentData() and what the game and the log received.
 * Run: mvn -q test -Dtest=MainActivityStart [-Dlink='pokerplus://open?page=shop&text=hi']
 */
public class MainActivityStart extends LaunchTestBase {
    @Test
    public void start() throws Exception {
        MainActivity activity = launch(System.getProperty("link"));
        System.out.println("GetIntentData() = \"" + activity.GetIntentData() + "\"");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
