/*
 * Hosts the app's home grid of tools. On the first launch it shows a consent dialog, and once the
 * user accepts, it asks for external-storage write access. It makes sure the shared working
 * directory exists. Every tile tap goes either to a dedicated tool screen or to a generic web
 * screen that is handed a url and a title. Section headers fold and unfold their rows of tiles,
 * with one flag per section held in an array. A static self-reference lets the dialog callbacks
 * reach the activity, and a static flag plus a two-second timer make the user press back twice to
 * exit.
 */
package com.solrinix.toolbox.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.bilibili.BiliBiliActivity;
import com.solrinix.toolbox.activity.bmi.BmiActivity;
import com.solrinix.toolbox.activity.bullet.BulletChatActivity;
import com.solrinix.toolbox.activity.compress.CompressActivity;
import com.solrinix.toolbox.activity.cutaway.CutawayActivity;
import com.solrinix.toolbox.activity.datecal.DateCalActivity;
import com.solrinix.toolbox.activity.genpwd.GenPwdActivity;
import com.solrinix.toolbox.activity.gif.GifDecActivity;
import com.solrinix.toolbox.activity.idom.IdiomQueryActivity;
import com.solrinix.toolbox.activity.img2word.Img2WordActivity;
import com.solrinix.toolbox.activity.lockmachine.LockMachineActivity;
import com.solrinix.toolbox.activity.mine.AgreementActivity;
import com.solrinix.toolbox.activity.mine.MineActivity;
import com.solrinix.toolbox.activity.minieng.MiniEngActivity;
import com.solrinix.toolbox.activity.morse.MorseActivity;
import com.solrinix.toolbox.activity.netspeed.NetSpeedActivity;
import com.solrinix.toolbox.activity.nightmode.NightModeActivity;
import com.solrinix.toolbox.activity.noise.NoseActivity;
import com.solrinix.toolbox.activity.num2cn.Num2cnActivity;
import com.solrinix.toolbox.activity.oss.ImgOssActivity;
import com.solrinix.toolbox.activity.qrcode.QrcodeActivity;
import com.solrinix.toolbox.activity.random.RandomActivity;
import com.solrinix.toolbox.activity.rule.RuleActivity;
import com.solrinix.toolbox.activity.solidcolor.SolidColorActivity;
import com.solrinix.toolbox.activity.split.SplitActivity;
import com.solrinix.toolbox.activity.todayevent.TodayEventActivity;
import com.solrinix.toolbox.activity.transwallpaper.TransWallPaperActivity;
import com.solrinix.toolbox.activity.tts.Words2sActivity;
import com.solrinix.toolbox.activity.tyfy.TyfyActivity;
import com.solrinix.toolbox.activity.vibrator.VibratorActivity;
import com.solrinix.toolbox.activity.video2sound.ProviderUi;
import com.solrinix.toolbox.activity.videoprocessor.VideoProcessorActivity;
import com.solrinix.toolbox.activity.wallpaper.WallPaperActivity;
import com.solrinix.toolbox.activity.watermark.WaterMarkActivity;
import com.solrinix.toolbox.activity.web.Web2Activity;
import com.solrinix.toolbox.activity.web.WebActivity;
import com.solrinix.toolbox.activity.words2img.Words2ImgActivity;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.SpUtils;
import com.solrinix.toolbox.view.PrivateDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Static handle to the latest instance, set in init before the consent dialog is shown, so the
     * dialog callbacks and some click branches can use it as a Context. Each new instance
     * overwrites it, and nothing in this class clears it.
     */
    public static MainActivity mainActivity;
    /**
     * Shared across instances. It is true during the two-second window after the first back press,
     * and a second back press in that window ends the process.
     */
    private static Boolean isExit = false;
    /**
     * Rows of tiles for sections one to seven. ll1 pairs with header ll_s1 and isShows[0], and so
     * on up to ll7, ll_s7 and isShows[6].
     */
    @ViewInject(R.id.ll1)
    LinearLayout ll1;
    @ViewInject(R.id.ll2)
    LinearLayout ll2;
    @ViewInject(R.id.ll3)
    LinearLayout ll3;
    @ViewInject(R.id.ll4)
    LinearLayout ll4;
    @ViewInject(R.id.ll5)
    LinearLayout ll5;
    @ViewInject(R.id.ll6)
    LinearLayout ll6;
    @ViewInject(R.id.ll7)
    LinearLayout ll7;
    /**
     * One visibility flag per section, indexed by section number minus one. All start true, so the
     * first tap on any header hides its row. They are plain instance state, so a recreated
     * activity starts with every flag true again.
     */
    boolean[] isShows = {true, true, true, true, true, true, true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitleColor(R.color.head_bg);
        mainActivity = this;
        // SpUtils.isFirst decides whether the consent dialog appears. The only place in this class
        // that clears the flag is the OK callback, so cancelling means the dialog shows again on
        // the next launch.
        if (SpUtils.isFirst(this)) {
            //首次启动时，弹出用户协议
            PrivateDialog.show(this, new PrivateDialog.OnOkClickListener() {
                @Override
                public void onDialogOkClicked() {
                    // Consent is stored before the permission request, so the dialog does not come
                    // back even if the permission is then denied.
                    SpUtils.setFirst(mainActivity, false);
                    // This is the only call to requestPermission, so the storage permission is
                    // asked for only right after first-launch consent.
                    requestPermission();
                }
            }, new PrivateDialog.OnCancelClickListener() {
                @Override
                public void onDialogCancelClicked() {
                    Toast.makeText(MainActivity.this, "请同意用户协议才能使用软件！", Toast.LENGTH_SHORT).show();
                    // Declining closes the home screen and leaves the first-launch flag set.
                    finish();
                }
            }, new PrivateDialog.OnPrivateClickListener() {
                // Both link callbacks open AgreementActivity and differ only in the type extra: 1
                // here and 2 in onYinsiClicked.
                @Override
                public void onFuwuClicked() {
                    Intent intent = new Intent(mainActivity, AgreementActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }

                @Override
                public void onYinsiClicked() {
                    Intent intent = new Intent(mainActivity, AgreementActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }
        // This runs right after the dialog is shown, not after it is answered, because the dialog
        // does not block. On a first launch the write permission may not be granted yet, which is
        // why the grant handler creates the directory again. mkdir creates only the last path
        // element, so the parent of Constants.path must already exist.
        File file = new File(Constants.path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * The request is made only when the permission is not yet granted. Request code 1 is the one
     * onRequestPermissionsResult matches.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; results with any other code pass through the switch
        // untouched.
        switch (requestCode) {
            case 1:
                // An empty grantResults, which the platform delivers when the request is
                // interrupted, counts as a denial just like an explicit refusal.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "你拒绝了该权限,app某些功能将无法正常使用！", Toast.LENGTH_SHORT).show();
                } else {
                    // Now that writing is allowed, this repeats the directory creation from init,
                    // covering the case where it failed before the grant.
                    File file = new File(Constants.path);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                }
        }
    }

    /**
     * Click handler for the profile header, the section headers and every tool entry.
     * res/values/public.xml keeps each of these ids at its original number.
     */
    @Event({R.id.g1c1, R.id.g1c2, R.id.g1c3, R.id.g2c1, R.id.g2c2, R.id.g3c2, R.id.g3c3, R.id.g3c4, R.id.g3c5,
            R.id.g3c6, R.id.g3c7, R.id.g3c8, R.id.g4c1, R.id.g4c10, R.id.g4c3, R.id.g4c4, R.id.g4c5, R.id.g4c6,
            R.id.g4c7, R.id.g4c8, R.id.g4c9, R.id.g5c1, R.id.g4c11, R.id.g4c12, R.id.g4c13, R.id.g4c14, R.id.g4c15,
            R.id.g4c16, R.id.g4c2, R.id.g5c2, R.id.g5c3, R.id.g5c4, R.id.g5c5, R.id.g5c6, R.id.g5c7, R.id.g6c1,
            R.id.g6c2, R.id.g6c3, R.id.g6c4, R.id.g6c5, R.id.g6c6, R.id.g6c7, R.id.g6c8, R.id.g7c1, R.id.g7c2,
            R.id.g7c3, R.id.g7c4, R.id.g7c5, 2131296490, R.id.g2c3, R.id.g2c4, R.id.g2c5, R.id.g3c1, R.id.iv_head,
            R.id.iv_name, R.id.ll_s1, R.id.ll_s2, R.id.ll_s3, R.id.ll_s4, R.id.ll_s5, R.id.ll_s6, R.id.ll_s7})
    private void onViewClicked(View view) {
        Intent intent = null;
        // Tiles are mapped to screens by view id. Web-based tools all open WebActivity with two
        // extras, url and title. g3c8 is the one exception: it uses Web2Activity with the same two
        // extra keys.
        switch (view.getId()) {
            // Both the avatar and the name open the profile screen.
            case R.id.iv_head:
            case R.id.iv_name:
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.g1c1:
                // Plain tool tiles build an explicit Intent for the target screen, with no extras.
                intent = new Intent(this, BulletChatActivity.class);
                startActivity(intent);
                break;
            case R.id.g1c2:
                intent = new Intent(this, ShortUrlActivity.class);
                startActivity(intent);
                break;
            case R.id.g1c3:
                intent = new Intent(this, TimeActivity.class);
                startActivity(intent);
                break;
            case R.id.g2c1:
                intent = new Intent(this, TransWallPaperActivity.class);
                startActivity(intent);
                break;
            case R.id.g2c2:
                intent = new Intent(this, NightModeActivity.class);
                startActivity(intent);
                break;
            case R.id.g2c3:
                intent = new Intent(this, VideoProcessorActivity.class);
                startActivity(intent);
                break;
            case R.id.g2c4:
                intent = new Intent(this, LockMachineActivity.class);
                startActivity(intent);
                break;
            case R.id.g2c5:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://ux.xiaoice.com/beautyv3");
                intent.putExtra("title", "颜值检测");
                startActivity(intent);
                break;
            // A header tap on ll_sN switches row llN between GONE and VISIBLE, then inverts
            // isShows[N-1]. Example: the first tap on ll_s1 reads isShows[0] as true, hides ll1
            // and stores false; the next tap shows ll1 and stores true. GONE also frees the row's
            // space, so the sections below move up.
            case R.id.ll_s1:
                if (isShows[0]) {
                    ll1.setVisibility(View.GONE);
                } else {
                    ll1.setVisibility(View.VISIBLE);
                }
                // This negates the flag. It has to come after the visibility change, because the
                // branch above reads the old value.
                isShows[0] = isShows[0] ? false : true;
                break;
            case R.id.ll_s2:
                if (isShows[1]) {
                    ll2.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                }
                isShows[1] = isShows[1] ? false : true;
                break;
            case R.id.ll_s3:
                if (isShows[2]) {
                    ll3.setVisibility(View.GONE);
                } else {
                    ll3.setVisibility(View.VISIBLE);
                }
                isShows[2] = isShows[2] ? false : true;
                break;
            case R.id.ll_s4:
                if (isShows[3]) {
                    ll4.setVisibility(View.GONE);
                } else {
                    ll4.setVisibility(View.VISIBLE);
                }
                isShows[3] = isShows[3] ? false : true;
                break;
            case R.id.ll_s5:
                if (isShows[4]) {
                    ll5.setVisibility(View.GONE);
                } else {
                    ll5.setVisibility(View.VISIBLE);
                }
                isShows[4] = isShows[4] ? false : true;
                break;
            case R.id.ll_s6:
                if (isShows[5]) {
                    ll6.setVisibility(View.GONE);
                } else {
                    ll6.setVisibility(View.VISIBLE);
                }
                isShows[5] = isShows[5] ? false : true;
                break;
            case R.id.ll_s7:
                if (isShows[6]) {
                    ll7.setVisibility(View.GONE);
                } else {
                    ll7.setVisibility(View.VISIBLE);
                }
                isShows[6] = isShows[6] ? false : true;
                break;
            case R.id.g3c1:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://trace.moe/");
                intent.putExtra("title", "以图搜番");
                startActivity(intent);
                break;
            case R.id.g3c2:
                Toast.makeText(mainActivity, "正在开发中！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.g3c3:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://lajifenleiapp.com");
                intent.putExtra("title", "垃圾分类查询");
                startActivity(intent);
                break;
            case R.id.g3c4:
                intent = new Intent(this, IdiomQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.g3c5:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://946492.com");
                intent.putExtra("title", "淘宝优惠券");
                startActivity(intent);
                break;
            case R.id.g3c6:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://jikipedia.com/");
                intent.putExtra("title", "小鸡词典");
                startActivity(intent);
                break;
            case R.id.g3c7:
                intent = new Intent(this, TyfyActivity.class);
                startActivity(intent);
                break;
            case R.id.g3c8:
                intent = new Intent(this, Web2Activity.class);
                intent.putExtra("url", "https://fanyi.baidu.com");
                intent.putExtra("title", "翻译");
                startActivity(intent);
                break;
            case R.id.g4c1:
                intent = new Intent(this, GifDecActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c2:
                // EmoActivity, PixelateActivity and GetColorActivity are in this same package, as
                // are ShortUrlActivity and TimeActivity, so none of them needs an import.
                intent = new Intent(this, EmoActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c3:
                intent = new Intent(this, PixelateActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c4:
                intent = new Intent(this, SplitActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c5:
                intent = new Intent(this, ImgOssActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c6:
                intent = new Intent(this, GetColorActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c7:
                intent = new Intent(this, CutawayActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c8:
                intent = new Intent(this, Words2ImgActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c9:
                intent = new Intent(this, SolidColorActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c10:
                intent = new Intent(this, Img2WordActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c11:
                intent = new Intent(this, BiliBiliActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c12:
                intent = new Intent(this, WaterMarkActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c13:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://st.so.com/");
                intent.putExtra("title", "以图搜图");
                startActivity(intent);
                break;
            case R.id.g4c14:
                intent = new Intent(this, CompressActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c15:
                intent = new Intent(this, QrcodeActivity.class);
                startActivity(intent);
                break;
            case R.id.g4c16:
                intent = new Intent(this, WallPaperActivity.class);
                startActivity(intent);
                break;
            case R.id.g5c1:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://cts.mofans.net/");
                intent.putExtra("title", "藏头诗生成");
                startActivity(intent);
                break;
            case R.id.g5c2:
                intent = new Intent(this, MiniEngActivity.class);
                startActivity(intent);
                break;
            case R.id.g5c3:
                intent = new Intent(this, Words2sActivity.class);
                startActivity(intent);
                break;
            case R.id.g5c4:
                Toast.makeText(mainActivity, "正在开发中！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.g5c5:
                intent = new Intent(this, MorseActivity.class);
                startActivity(intent);
                break;
            case R.id.g5c6:
                intent = new Intent(this, Num2cnActivity.class);
                startActivity(intent);
                break;
            case R.id.g5c7:
                break;
            case R.id.g6c1:
                intent = new Intent(this, RandomActivity.class);
                startActivity(intent);
                break;
            case R.id.g6c2:
                intent = new Intent(this, GenPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.g6c3:
                intent = new Intent(this, ProviderUi.class);
                startActivity(intent);
                break;
            case R.id.g6c4:
                intent = new Intent(this, RuleActivity.class);
                startActivity(intent);
                break;
            case R.id.g6c5:
                intent = new Intent(this, NoseActivity.class);
                startActivity(intent);
                break;
            case R.id.g6c6:
                intent = new Intent(this, VibratorActivity.class);
                startActivity(intent);
                break;
            case R.id.g6c7:
                intent = new Intent(this, TodayEventActivity.class);
                startActivity(intent);
                break;
            case R.id.g6c8:
                intent = new Intent(this, NetSpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.g7c1:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://passer-by.com/relationship/");
                intent.putExtra("title", "亲戚关系计算");
                startActivity(intent);
                break;
            case R.id.g7c2:
                intent = new Intent(this, DateCalActivity.class);
                startActivity(intent);
                break;
            case R.id.g7c3:
                intent = new Intent(this, BmiActivity.class);
                startActivity(intent);
                break;
            case R.id.g7c4:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://www.usd-cny.com/waihuijisuanqi.htm");
                intent.putExtra("title", "汇率换算");
                startActivity(intent);
                break;
            case R.id.g7c5:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://c.runoob.com/front-end/58");
                intent.putExtra("title", "进制转换");
                startActivity(intent);
                break;
        }
    }

    /**
     * Back is routed to exitByDoubleClick. For every key, back included, super.onKeyDown is not
     * called and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    /**
     * The first press sets isExit, shows a hint and schedules a reset after 2000 ms on a Timer
     * thread. A second press inside that window ends the process. Example: presses at 0 s and 1.5
     * s exit; presses at 0 s and 2.5 s only show the hint twice, because the flag was reset at 2
     * s.
     */
    private void exitByDoubleClick() {
        // Each first press creates a new Timer that is referenced only locally. Its background
        // thread runs the single reset task.
        Timer tExit = null;
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            // This ends the whole process rather than just finishing this activity, so any other
            // screens in the back stack go with it.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
