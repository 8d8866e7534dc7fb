package com.solrinix.toolbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String NAME = "config";
    private static final String KEY_FIRST = "isFirst";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否首次启动
     */
    public static boolean isFirst(Context context) {
        return sp(context).getBoolean(KEY_FIRST, true);
    }

    public static void setFirst(Context context, boolean first) {
        sp(context).edit().putBoolean(KEY_FIRST, first).apply();
    }
}
