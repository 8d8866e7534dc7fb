/*
 * Static wrappers that pass a tag and message to Android Log at warn and error level.
 */
package com.solrinix.toolbox.activity.lockmachine.util;

import android.util.Log;

/**
 * 锁机器模块的日志输出
 */
public class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
