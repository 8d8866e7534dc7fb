package com.solrinix.toolbox.activity.lockmachine.lockScreenService;

/**
 * 表现层
 */

public class LockPresentor {
}
