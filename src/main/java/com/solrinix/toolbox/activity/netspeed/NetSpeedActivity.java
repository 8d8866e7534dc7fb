/*
 * Runs a five-second download speed test. A button press starts a NetSpeedTimer with this screen's
 * handler and begins downloading a zip into a folder under Constants.path. The handler receives
 * samples as message 101010 with a Long payload, shows each one and stores it in longList. After
 * five seconds the run stops sampling, shows the largest sample, cancels its download and deletes
 * the folder. onDestroy also stops the timer.
 */
package com.solrinix.toolbox.activity.netspeed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.net.HttpUtils;
import com.solrinix.toolbox.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  describe：网络测速
 */

@ContentView(R.layout.activity_net_speed)
public class NetSpeedActivity extends BaseActivity {
    Context context;

    Cancelable cancelable;

    @ViewInject(R.id.tv)
    TextView tv;

    List<Long> longList = new ArrayList<>();

    NetSpeedTimer mNetSpeedTimer;
    /**
     * Built during field setup, so messages are handled on the main thread; e.g. a 2048 KB/s
     * sample divided by 1024 shows "2.00Mb/s".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101010) {
                long speed = (long) msg.obj;
                // Every sample is kept so the end of the run can report the maximum.
                longList.add(speed);
                double v = (double) speed / 1024;
                String mInfo = String.format("%.2f",v) + "Mb/s";
                tv.setText(mInfo);
            }
        }
    };

    /**
     * The file only generates traffic; the run deletes its folder afterwards.
     */
    String dUrl = "https://mapopen-pub-androidsdk.bj.bcebos.com/location/BaiduLoc_AndroidSDK_v9.0.0_Demo.zip";
    String sPath = Constants.path + "/down";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        setTitleColor(R.color.head_bg);
        setBack();
    }

    @Event({R.id.btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The first sample comes after 200 ms, then one every 1000 ms.
                mNetSpeedTimer = new NetSpeedTimer(context, new NetSpeed(), mHandler)
                        .setDelayTime(200)
                        .setPeriodTime(1000);
                mNetSpeedTimer.startSpeedTimer();
                // Samples from the previous run are dropped. No sample can arrive before the
                // clear, since both this click and the handler run on the main thread.
                longList.clear();
                //开始下载
                downLoad();
                // Ends the test after 5 seconds. It stops this run's sampling, shows the highest
                // sample as the result, cancels this run's download and removes the download folder.
                final NetSpeedTimer timer = mNetSpeedTimer;
                // Read after downLoad() has assigned cancelable; capturing it earlier would grab
                // the previous run's download or null.
                final Cancelable download = cancelable;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            timer.stopSpeedTimer();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reported speed is the highest sample in this run,
                                    // converted to Mb/s the same way as the live display.
                                    long max = Collections.max(longList);
                                    double v = (double) max / 1024;
                                    String mInfo = String.format("%.2f",v) + "Mb/s";
                                    tv.setText(mInfo);
                                }
                            });
                            // The download is cancelled before its folder is removed.
                            download.cancel();
                            File file = new File(sPath);
                            if (file.exists()) {
                                deleteDirectory(sPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },5000);
                break;
        }
    }


    private void downLoad() {
        // mkdir creates only the last level, so Constants.path must already exist.
        File file = new File(sPath);
        if (!file.exists()) {
            new File(sPath).mkdir();
        }
        // The result callback is empty because only the traffic matters, not the downloaded file.
        cancelable = HttpUtils.getInstance().downLoadFile(dUrl, sPath, new HttpUtils.NetResponseListener() {
            @Override
            public void onResponse(String s, boolean success) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // mNetSpeedTimer is null until the first test, so the timer is stopped only if a test was
        // started.
        if (mNetSpeedTimer != null)
            mNetSpeedTimer.stopSpeedTimer();
        super.onDestroy();
    }

    /**
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    private boolean deleteSingleFile(String filePath) {
        // Returns false for a missing path, a directory, or a failed delete.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            }
        }
        return false;
    }
    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param   sPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    private boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Files are deleted directly and subdirectories recursively. The first failure stops the
        // loop, and the parent is then left in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }
}
