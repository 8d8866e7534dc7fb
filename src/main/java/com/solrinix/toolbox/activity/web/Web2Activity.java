package com.solrinix.toolbox.activity.web;

/**
 * 翻译入口使用的网页页面，与 WebActivity 相同
 */
public class Web2Activity extends WebActivity {
}
