/*
 * Generic web page screen: the starting Intent's title extra fills the title bar, and its url
 * extra is loaded into the WebView.
 */
package com.solrinix.toolbox.activity.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页工具：打开 "url"，标题栏显示 "title"
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle(getIntent().getStringExtra("title"));
        // Script and DOM storage are turned on for pages that rely on JavaScript and localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 链接在本页面内打开，不跳转到浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
