package com.solrinix.toolbox.net;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求：对 xUtils x.http() 的简单封装，回调在主线程
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static HttpUtils instance;

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public interface NetResponseListener {
        void onResponse(String s, boolean success);
    }

    public interface OnNetResponseListener {
        void onResponse(String s);
    }

    /**
     * 表单 POST（nowapi 接口）
     */
    public void nowApiPost(String url, Map<String, Object> params, NetResponseListener listener) {
        x.http().post(bodyParams(url, params), new StringCallback(listener));
    }

    /**
     * 聚合数据 GET，参数后加上 key；失败只记录日志
     */
    public void jhGet(String url, Map<String, String> params, String key, OnNetResponseListener listener) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        requestParams.addQueryStringParameter("key", key);
        x.http().get(requestParams, new StringCallback(new NetResponseListener() {
            @Override
            public void onResponse(String s, boolean success) {
                if (success) {
                    listener.onResponse(s);
                } else {
                    Log.e(TAG, url + ": " + s);
                }
            }
        }));
    }

    /**
     * multipart POST：File 类型的参数作为文件上传
     */
    public void filePost(String url, Map<String, Object> params, NetResponseListener listener) {
        RequestParams requestParams = bodyParams(url, params);
        requestParams.setMultipart(true);
        x.http().post(requestParams, new StringCallback(listener));
    }

    /**
     * File 类型的参数作为文件，其余作为文本
     */
    private static RequestParams bodyParams(String url, Map<String, Object> params) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                requestParams.addBodyParameter(entry.getKey(), (File) entry.getValue());
            } else {
                requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return requestParams;
    }

    /**
     * 下载文件到 path
     */
    public Callback.Cancelable downLoadFile(String url, String path, NetResponseListener listener) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        return x.http().get(requestParams, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                listener.onResponse(result.getAbsolutePath(), true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onResponse(ex.toString(), false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static class StringCallback implements Callback.CommonCallback<String> {
        private final NetResponseListener listener;

        StringCallback(NetResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            listener.onResponse(result, true);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // isOnCallback: the exception came from the listener's own onSuccess handling
            listener.onResponse(ex.toString(), false);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
