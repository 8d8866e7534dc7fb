package com.solrinix.toolbox.activity.lockmachine;

/**
 * 需要读取的全局变量
 */
public class GlobalConstant {

    // 停止工作后的休息时间 参数码
    public static final String LOCK_TIME_URI = "content://com.solrinix.toolbox.firstprovider/table_time";

    // 专注模式统计 参数码
    public static final String STAYUP_STATISTIC_URI = "content://com.solrinix.toolbox.firstprovider/table_stayup";
}
