/*
 * Collapses the notification shade by calling collapsePanels reflectively on the status bar
 * service.
 */
package com.solrinix.toolbox.activity.lockmachine.util;

import android.content.Context;

/**
 * 系统相关操作
 */
public class SystemUtil {

    /**
     * 收起通知栏（StatusBarManager.collapsePanels 不是公开接口，只能反射调用）
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            // Any failure, including a missing service or method, is logged and otherwise ignored.
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            LogUtil.e("SystemUtil", "collapseStatusBar: " + e);
        }
    }
}
