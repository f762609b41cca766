/*
 * Wraps android.util.Log behind one static level gate. Each method writes only when logLevel is at
 * least its threshold from LogConstant and both tag and message are non-null and non-empty.
 * logLevel starts at Info (4), which passes every method, and MainActivity.SetAndroidLogLevel can
 * change it at run time.
 */
package com.belrotro.Util;

import android.util.Log;

public class NELog {

    /**
     * Worked example: with logLevel 2, LogW (threshold 1) and LogE (threshold 2) write, but
     * LogError (3) and LogD (4) stay silent; 0 silences everything.
     */
    public static int logLevel = LogConstant.Info;

    public static void LogD(String tag, String msg) {
        if (logLevel >= LogConstant.Info && tag != null && !tag.isEmpty() && msg != null && !msg.isEmpty()) {
            Log.d(tag, msg);
        }
    }

    public static void LogW(String tag, String msg) {
        if (logLevel >= LogConstant.Warning && tag != null && !tag.isEmpty() && msg != null && !msg.isEmpty()) {
            Log.w(tag, msg);
        }
    }

    public static void LogE(String tag, String msg, Exception e) {
        // LogE also needs a non-null exception and prints its stack trace in addition to the Log.e
        // entry.
        if (logLevel >= LogConstant.Exception && tag != null && !tag.isEmpty() && msg != null && !msg.isEmpty() && e != null) {
            Log.e(tag, msg, e);
            e.printStackTrace();
        }
    }

    public static void LogError(String tag, String msg) {
        if (logLevel >= LogConstant.Error && tag != null && !tag.isEmpty() && msg != null && !msg.isEmpty()) {
            Log.e(tag, msg);
        }
    }
}
