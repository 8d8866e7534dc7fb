package com.solrinix.toolbox.utils;

import android.os.Environment;

public class Constants {
    /**
     * 所有工具保存文件的根目录
     */
    public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ToolBox";
}
